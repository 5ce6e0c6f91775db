package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.InteractiveActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.NewDiscoveryActivity;
import com.telrivo.android.NewMyActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen: home shows the server's tabs; each bottom tab shows its screen and marks its label. */
@RunWith(RobolectricTestRunner.class)
public class MainTabHostJobTest {
    @Test
    public void homeTabsLoadAndBottomTabsOpenTheirScreens() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        HomeContentTablayoutActivity home = (HomeContentTablayoutActivity) main.getCurrentActivity();
        ViewPager pages = home.findViewById(R.id.vp_home);
        JobSupport.await(() -> pages.getAdapter() != null);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("推荐", pages.getAdapter().getPageTitle(0));

        main.findViewById(R.id.find_text_tv).performClick();
        NewDiscoveryActivity find = (NewDiscoveryActivity) main.getCurrentActivity();
        assertTrue(main.findViewById(R.id.find_text_tv).isSelected());
        assertFalse(main.findViewById(R.id.home_text_tv).isSelected());
        RecyclerView sections = find.findViewById(R.id.id_recyclerview_horizontal_1);
        JobSupport.await(() -> sections.getAdapter().getItemCount() > 0);
        assertEquals(3, sections.getAdapter().getItemCount());

        main.findViewById(R.id.gift_tv).performClick();
        assertTrue(main.getCurrentActivity() instanceof InteractiveActivity);
        main.findViewById(R.id.mine_text_tv).performClick();
        assertTrue(main.getCurrentActivity() instanceof NewMyActivity);
        assertEquals(3, main.getTabHost().getCurrentTab());
    }
}
