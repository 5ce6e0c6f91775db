package com.telrivo.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;

import com.telrivo.android.ChatDetailActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Chat rooms: the room list loads from the server; a room opens the chat room screen, which asks a
 * guest to sign in; a pull that cannot reach the server stops its refresh spinner.
 */
@RunWith(RobolectricTestRunner.class)

public class ChatRoomJobTest {
    @Test
    public void roomListOpensTheTappedRoomWhichAsksAGuestToSignIn() {
        ChatRoomListFragment fragment = new ChatRoomListFragment();
        FragmentActivity host = JobSupport.host(fragment);
        JobSupport.await(() -> fragment.rooms.size() == 4 && !fragment.refreshLayout.isRefreshing());
        ListView list = fragment.getView().findViewById(R.id.lv_chatroomlist);
        assertEquals(4, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ChatDetailActivity> screen = Robolectric.buildActivity(ChatDetailActivity.class, next).setup();
        ChatDetailActivity chat = screen.get();
        assertEquals("Bob at Work聊天室", chat.getMTitle().getText().toString());
        Button action = chat.findViewById(R.id.btn_check_login); // a guest only listens: the line asks for a sign-in
        JobSupport.await(() -> "登录参与聊天".equals(action.getText().toString()));
        action.performClick();
        assertEquals("com.telrivo.android.LoginActivity", shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy(); // leaving the room stops its socket polling
    }

    @Test
    public void roomListThatCannotRefreshStopsItsSpinner() {
        ChatRoomListFragment fragment = new ChatRoomListFragment();
        JobSupport.host(fragment);
        JobSupport.await(() -> fragment.rooms.size() == 4 && !fragment.refreshLayout.isRefreshing());
        JobSupport.serverDown(() -> {
            fragment.loadChatRooms(); // what a pull on the list does
            JobSupport.await(() -> "网络不给力，请稍后再试".equals(JobSupport.lastToast()) && !fragment.refreshLayout.isRefreshing());
        });
        assertEquals("网络不给力，请稍后再试", JobSupport.lastToast());
        assertFalse(fragment.refreshLayout.isRefreshing());
        assertEquals(4, fragment.rooms.size());
    }
}
