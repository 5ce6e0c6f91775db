package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.ChatDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Chat rooms: the room list loads from the server; a room opens its chat, which sends no empty line and asks a guest to sign in. */
@RunWith(RobolectricTestRunner.class)

public class ChatRoomJobTest {
    @Test
    public void roomListOpensTheTappedRoomWhichSendsNoEmptyLineNorAGuestsLine() {
        ChatRoomListFragment fragment = new ChatRoomListFragment();
        FragmentActivity host = JobSupport.host(fragment);
        JobSupport.await(() -> fragment.rooms.size() == 4 && !fragment.refreshLayout.isRefreshing());
        ListView list = fragment.getView().findViewById(R.id.lv_chatroomlist);
        assertEquals(4, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("room_id", 0));

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, next).setup().get();
        assertEquals("Bob at Work聊天室", ((TextView) chat.findViewById(R.id.chat_detail_title)).getText().toString());
        chat.findViewById(R.id.chat_detail_send).performClick();
        JobSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(((ListView) chat.findViewById(R.id.chat_detail_lv)).getAdapter().isEmpty());

        ((android.widget.EditText) chat.findViewById(R.id.chat_detail_input)).setText("hello"); // a guest only listens: the line asks for a sign-in
        chat.findViewById(R.id.chat_detail_send).performClick();
        assertEquals("com.telrivo.android.LoginActivity", shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((ListView) chat.findViewById(R.id.chat_detail_lv)).getAdapter().isEmpty());
    }
}
