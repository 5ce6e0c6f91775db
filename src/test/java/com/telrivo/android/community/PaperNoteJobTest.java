package com.telrivo.android.community;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Pager;
import com.telrivo.android.PaperActivity;
import com.telrivo.android.PaperChatActivity;
import com.telrivo.android.R;
import com.telrivo.android.SendMsgActivity;
import com.telrivo.android.service.ChatPaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A note sent to a fan (as the fans list opens the note screen) heads the paper list, whose row opens the chat with them, where a line sent shows. */
@RunWith(RobolectricTestRunner.class)
public class PaperNoteJobTest {
    @Test
    public void aSentNoteHeadsThePaperList() throws Exception {
        JobSupport.signInOlder("alice", "alice123");

        SendMsgActivity note = Robolectric.buildActivity(SendMsgActivity.class,
                new Intent().putExtra("tid", 3).putExtra("tname", "carol")).setup().get();
        ((EditText) note.findViewById(R.id.msg_et)).setText("See you at the desk");
        note.findViewById(R.id.send_btn).performClick();
        JobSupport.await(note::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        Thread clock = JobSupport.tickingClock();
        try {
            PaperActivity paper = Robolectric.buildActivity(PaperActivity.class).setup().get();
            assertEquals("小纸条", ((TextView) paper.findViewById(R.id.my_title_tv)).getText().toString());
            ListView list = paper.findViewById(R.id.msg_msg_list);
            JobSupport.await(() -> list.getAdapter().getCount() >= 2);
            Pager first = (Pager) list.getAdapter().getItem(0);
            assertEquals("carol", first.getUser());
            assertEquals("See you at the desk", first.getContent());
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent chat = shadowOf(paper).getNextStartedActivity();
            assertEquals(PaperChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(3, chat.getIntExtra("msgUserId", 0));
            assertTrue(chat.getIntExtra("msgId", 0) > 0);
            ChatPaperService service = Robolectric.buildService(ChatPaperService.class).create().get();
            shadowOf(JobSupport.app()).setComponentNameAndServiceForBindService(
                    new ComponentName(JobSupport.app(), ChatPaperService.class), service.onBind(null));
            PaperChatActivity talk = Robolectric.buildActivity(PaperChatActivity.class, chat).setup().get();
            assertEquals("carol", ((TextView) talk.findViewById(R.id.my_title_tv)).getText().toString());
            ((EditText) talk.findViewById(R.id.paper_chat_edit)).setText("Bring the cat");
            talk.findViewById(R.id.chat_send_btn).performClick();
            ListView said = talk.findViewById(R.id.msg_msg_list);
            JobSupport.await(() -> said.getChildCount() > 0);
            TextView last = said.getChildAt(said.getChildCount() - 1).findViewById(R.id.msg_content);
            assertEquals("Bring the cat", last.getText().toString());
            assertTrue(last.getGlobalVisibleRect(new Rect()));
        } finally {
            clock.interrupt();
        }
    }

    @Test
    public void aRetriedLineThatFailsAgainStaysOneLine() {
        Thread clock = JobSupport.tickingClock();
        try {
            JobSupport.signInOlder("alice", "alice123");
            ChatPaperService service = Robolectric.buildService(ChatPaperService.class).create().get();
            shadowOf(JobSupport.app()).setComponentNameAndServiceForBindService(
                    new ComponentName(JobSupport.app(), ChatPaperService.class), service.onBind(null));
            PaperChatActivity talk = Robolectric.buildActivity(PaperChatActivity.class, new Intent().putExtra("type", "msgByUser")
                    .putExtra("msgUserId", 3).putExtra("msgUserName", "carol")).setup().get();
            JobSupport.await(() -> talk.findViewById(R.id.load_progress_bar).getVisibility() == View.GONE);
            ListView said = talk.findViewById(R.id.msg_msg_list);
            int before = said.getAdapter().getCount();
            JobSupport.serverDown(() -> {
                ((EditText) talk.findViewById(R.id.paper_chat_edit)).setText("Bring the cat");
                talk.findViewById(R.id.chat_send_btn).performClick();
                JobSupport.await(() -> "发送失败".equals(JobSupport.lastToast()));
                ShadowToast.reset();
                said.getAdapter().getView(said.getAdapter().getCount() - 1, null, said)
                        .findViewById(R.id.chat_content_send_progress_iv).performClick();
                JobSupport.await(() -> "发送失败".equals(JobSupport.lastToast()));
            });
            assertEquals(before + 1, said.getAdapter().getCount());
        } finally {
            clock.interrupt();
        }
    }
}
