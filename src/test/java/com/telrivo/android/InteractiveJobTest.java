package com.telrivo.android;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.telrivo.android.fragment.MineSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen's 互动 tab: the server's articles list under the chat rooms. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveJobTest {
    @Test
    public void articleFeedLists() {
        MineSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.gift_tv).performClick();
        InteractiveActivity screen = (InteractiveActivity) main.getCurrentActivity();
        RecyclerView feed = screen.findViewById(R.id.id_recyclerview_horizontal_1);
        MineSupport.await(() -> feed.getAdapter().getItemCount() > 0);
        assertEquals(9 + 1, feed.getAdapter().getItemCount()); // the nine articles and the paging footer
        assertEquals(9, screen.mInfos.size());
    }
}
