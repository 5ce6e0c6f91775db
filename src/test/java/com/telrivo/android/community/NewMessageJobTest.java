package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.NewMessageActivity;
import com.telrivo.android.R;
import com.telrivo.android.fragment.ChatRoomListFragment;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat page: its one tab lists the chat rooms from the server; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageJobTest {
    @Test
    public void listsTheChatRooms() {
        JobSupport.app();
        NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        assertEquals("聊天", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.vp_message);
        assertEquals("聊天室", pager.getAdapter().getPageTitle(0).toString());
        ChatRoomListFragment rooms = (ChatRoomListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ListView list = rooms.getView().findViewById(R.id.lv_chatroomlist);
        JobSupport.await(() -> list.getAdapter().getCount() == 4);
        assertEquals(4, list.getAdapter().getCount());
        screen.findViewById(R.id.my_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
