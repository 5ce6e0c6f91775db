package com.telrivo.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telrivo.android.module.JobSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The messages' chat room (ChatFragmentActivity as MessageActivity opens it): an empty line is refused, a line shows at once, the same line twice is refused; the face button opens the faces. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomScreenJobTest {
    private ActivityController<ChatFragmentActivity> screen;

    /** Leaves the room, as 返回 does: its fragment stops polling the socket, which would reconnect in a later test. */
    @After
    public void leaveTheRoom() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void aSentLineShowsAndEmptyOrRepeatedLinesAreRefused() {
        JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
        screen = Robolectric.buildActivity(ChatFragmentActivity.class,
                new Intent().putExtra("clientId", "").putExtra("clientName", "")).setup();
        ChatFragmentActivity chat = screen.get();
        ChatMsgFragmentInstence room = (ChatMsgFragmentInstence) chat.getFragmentManager().findFragmentByTag("ChatMsgFragment");
        EditText input = chat.findViewById(R.id.chat_input_et);
        int shown = room.msgAdapter.getCount();

        input.setText("   ");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, room.msgAdapter.getCount());

        input.setText("hello");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals(shown + 1, room.msgAdapter.getCount());
        assertEquals("hello", room.msgAdapter.getChatMsgs().get(shown).getChatContent());
        assertEquals("", input.getText().toString());

        input.setText("hello");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("该消息已发送～", ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, room.msgAdapter.getCount());
    }

    @Test
    public void theFaceButtonOpensTheFaces() {
        JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
        screen = Robolectric.buildActivity(ChatFragmentActivity.class,
                new Intent().putExtra("clientId", "").putExtra("clientName", "")).setup();
        ChatFragmentActivity chat = screen.get();
        chat.findViewById(R.id.btn_check_login).performClick();
        chat.findViewById(R.id.chat_face_btn).performClick();
        JobSupport.settle(600);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_facebar).getVisibility());
    }
}
