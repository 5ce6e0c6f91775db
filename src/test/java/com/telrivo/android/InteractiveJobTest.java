package com.telrivo.android;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen's 互动 tab: the server's articles list under the chat rooms, its end saying there is no more; a chat room's row opens that room's articles. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveJobTest {
    @Test
    public void articleFeedLists() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.gift_tv).performClick();
        InteractiveActivity screen = (InteractiveActivity) main.getCurrentActivity();
        RecyclerView feed = screen.findViewById(R.id.id_recyclerview_horizontal_1);
        JobSupport.await(() -> feed.getAdapter().getItemCount() > 0);
        assertEquals(9 + 1, feed.getAdapter().getItemCount()); // the nine articles and the paging footer
        assertEquals(9, screen.mInfos.size());
        feed.scrollBy(0, 100000); // to the end of the feed's only page
        JobSupport.await(() -> !screen.isLoading);
        feed.scrollToPosition(9); // the rows' pictures, loaded since, may have pushed the footer below the screen
        JobSupport.await(() -> feed.findViewHolderForAdapterPosition(9) != null);
        TextView end = feed.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.footer_tip_tv);
        assertTrue(end.isShown());
        assertEquals("没有更多了", end.getText().toString());
    }

    @Test
    public void aChatRoomRowOpensItsArticles() {
        JobSupport.app();
        MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
        main.findViewById(R.id.gift_tv).performClick();
        InteractiveActivity screen = (InteractiveActivity) main.getCurrentActivity();
        RecyclerView rooms = screen.findViewById(R.id.id_recyclerview_horizontal_2);
        JobSupport.await(() -> rooms.getChildCount() > 0);
        rooms.getChildAt(0).findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(101, next.getIntExtra(Constants.CATEGORY_NEW_ID, 0));
        ChatRoomArticalListActivity room = Robolectric.buildActivity(ChatRoomArticalListActivity.class, next).setup().get();
        JobSupport.await(() -> room.mInfos.size() > 0);
        assertEquals(3, room.mInfos.size()); // Cat Office's three episodes
    }
}
