package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrivo.android.CleanActivity;
import com.telrivo.android.DiscoveryActivity;
import com.telrivo.android.FindTabHostActivity;
import com.telrivo.android.HomeContentTablayoutActivity;
import com.telrivo.android.HomeTabActivity;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older home and discovery screens that nothing in the first commit starts any more. */
@RunWith(RobolectricTestRunner.class)
public class OlderTabScreensJobTest {
    @Test
    public void homeTabsSwitchTheFeedAndItsLabel() {
        JobSupport.app();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.home_tab_choice_tv).isSelected());
        assertEquals("selected", home.getCurrentActivity().getIntent().getStringExtra("order"));
        home.findViewById(R.id.home_tab_follow_tv).performClick();
        assertTrue(home.getCurrentActivity() instanceof HomeContentTablayoutActivity);
        assertEquals("follow", home.getCurrentActivity().getIntent().getStringExtra("order"));
        assertTrue(home.findViewById(R.id.home_tab_follow_tv).isSelected());
        assertFalse(home.findViewById(R.id.home_tab_choice_tv).isSelected());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab_follow_tv_line).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.home_tab_choice_tv_line).getVisibility());
    }

    @Test
    public void findTabShowsTheCleanList() {
        JobSupport.app();
        FindTabHostActivity find = Robolectric.buildActivity(FindTabHostActivity.class).setup().get();
        assertTrue(find.getCurrentActivity() instanceof CleanActivity);
        assertTrue(((RadioButton) find.findViewById(R.id.radio_clean)).isChecked());
    }

    @Test
    public void discoveryTabsTurnThePages() {
        JobSupport.app();
        DiscoveryActivity screen = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        ViewPager pages = screen.findViewById(R.id.discovery_content);
        screen.findViewById(R.id.discovery_subscribe).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_subscribe).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.view_channel).getVisibility());

        // Signed out, the subscriptions page asks for a sign-in, and its button opens the login screen.
        View subscriptions = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        assertEquals(View.VISIBLE, subscriptions.findViewById(R.id.load_fail).getVisibility());
        assertEquals("还未登录？快去登录吧~", ((TextView) subscriptions.findViewById(R.id.find_friend_tip)).getText().toString());
        subscriptions.findViewById(R.id.load_fail_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) screen).getNextStartedActivity().getComponent().getClassName());
    }
}
