package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.android.MsgFunsListActivity;
import com.telrivo.android.MsgSearchActivity;
import com.telrivo.android.R;
import com.telrivo.android.SendMsgActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a user from the fans list's search: an empty word is refused, a name lists the user, who can be sent a note; an unknown one shows no result. */
@RunWith(RobolectricTestRunner.class)
public class MsgSearchJobTest {
    @Test
    public void findsAUserByName() {
        JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        MsgFunsListActivity fans = Robolectric.buildActivity(MsgFunsListActivity.class).setup().get();
        fans.findViewById(R.id.search_btn).performClick();
        MsgSearchActivity search = Robolectric.buildActivity(MsgSearchActivity.class, shadowOf(fans).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        input.setText("carol");
        search.findViewById(R.id.search_btn).performClick();
        ListView list = search.findViewById(R.id.search_list);
        JobSupport.await(() -> search.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        TextView found = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("carol", found.getText().toString());
        found.performClick();
        Intent note = shadowOf(search).getNextStartedActivity();
        assertEquals(SendMsgActivity.class.getName(), note.getComponent().getClassName());
        assertEquals(3, note.getIntExtra("tid", 0));

        input.setText("nobody-like-this");
        search.findViewById(R.id.search_btn).performClick();
        View none = search.findViewById(R.id.no_data);
        JobSupport.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
