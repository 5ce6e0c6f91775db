package com.telrivo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The messages' fans list: followings (none) then fans from the server; a fan opens a note to them, which sends no empty note. */
@RunWith(RobolectricTestRunner.class)
public class FansListJobTest {
    @Test
    public void fansTabListsFollowersAndAFanOpensANoteToThem() {
        JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        MsgFunsListActivity screen = Robolectric.buildActivity(MsgFunsListActivity.class).setup().get();
        View noData = screen.findViewById(R.id.no_data);
        JobSupport.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());

        screen.findViewById(R.id.msg_funs).performClick();
        ListView list = screen.findViewById(R.id.msg_funs_list);
        JobSupport.await(() -> screen.funs.size() == 2);
        assertEquals(View.GONE, noData.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("bob", ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tid", 0));

        SendMsgActivity note = Robolectric.buildActivity(SendMsgActivity.class, next).setup().get();
        assertEquals("发送给：bob", ((TextView) note.findViewById(R.id.title)).getText().toString());
        note.findViewById(R.id.send_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(note.isFinishing());
    }
}
