package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.MsgEntity;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.MsgActivity;
import com.telrivo.android.MsgFunsListActivity;
import com.telrivo.android.MsgInfosActivity;
import com.telrivo.android.MsgMsgActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older messages: notes, comments and notices in tabs; the notices name who followed and who liked the user's works; a failed load offers a retry. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    @Before
    public void signIn() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
    }

    @Test
    public void tabsShowNotesAndNotices() {
        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
        Activity notes = screen.getLocalActivityManager().getActivity(MsgActivity.TAB_MSG);
        assertTrue(notes instanceof MsgMsgActivity);
        ListView noteList = notes.findViewById(R.id.msg_msg_list);
        JobSupport.await(() -> noteList.getAdapter().getCount() > 1);
        MsgEntity fromBob = null;
        for (int i = 0; i < noteList.getAdapter().getCount(); i++) {
            Object item = noteList.getAdapter().getItem(i);
            if (item instanceof MsgEntity && "bob".equals(((MsgEntity) item).getUser())) fromBob = (MsgEntity) item;
        }
        assertEquals("Loved the last episode!", fromBob.getContent());

        screen.findViewById(R.id.msg_infos_btn).performClick();
        Activity notices = screen.getLocalActivityManager().getActivity(MsgActivity.TAB_INFOS);
        assertTrue(notices instanceof MsgInfosActivity);
        ListView list = notices.findViewById(R.id.msg_msg_list);
        JobSupport.await(() -> list.getAdapter().getCount() >= 2);
        View fans = list.getAdapter().getView(0, null, list);
        assertEquals("关注了我", ((TextView) fans.findViewById(R.id.msg_event)).getText().toString());
        LinearLayout who = fans.findViewById(R.id.msg_info_layout);
        assertEquals("bob", ((TextView) who.getChildAt(0)).getText().toString());
        View likes = list.getAdapter().getView(1, null, list);
        assertEquals("顶了我的神作", ((TextView) likes.findViewById(R.id.msg_event)).getText().toString());
        assertEquals("First day", ((TextView) likes.findViewById(R.id.msg_content)).getText().toString());

        screen.findViewById(R.id.msg_funs_btn).performClick();
        Intent next = shadowOf((Activity) screen).getNextStartedActivity();
        assertEquals(MsgFunsListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStaleLoginGetsTheRetryText() {
        ApplicationContext.user.setToken("stale");
        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
        screen.findViewById(R.id.msg_infos_btn).performClick();
        Activity notices = screen.getLocalActivityManager().getActivity(MsgActivity.TAB_INFOS);
        View retry = notices.findViewById(R.id.no_data);
        JobSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(View.VISIBLE, notices.findViewById(R.id.load_layout).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
