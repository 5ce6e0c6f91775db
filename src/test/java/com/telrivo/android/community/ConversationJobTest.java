package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.telrivo.android.ConversationActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;

/** The chat kit's conversation screen, opened by its rong:// address: titled, pointed at the room; without an address it stays blank. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobTest {
    @Before
    public void setUp() {
        JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
    }

    @Test
    public void opensTheRoomFromItsAddressAndExitCloses() {
        Intent open = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.telrivo.android/conversation/chatroom?targetId=102&title=Bob%20at%20Work"));
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        assertEquals("Bob at Work", ((TextView) screen.findViewById(R.id.my_title_tv)).getText().toString());
        assertEquals("2", RongIM.getInstance().getCurrentUserInfo().getUserId());
        ConversationFragment room = (ConversationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.conversation);
        JobSupport.await(() -> room.getUri() != null);
        assertEquals("rong://com.telrivo.android/conversation/chatroom?targetId=102&android._move_to_background=true",
                room.getUri().toString());
        TextView exit = screen.findViewById(R.id.my_manage_tv);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAnAddressNothingIsSetUp() {
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.my_title_tv).getVisibility());
        screen.findViewById(R.id.my_manage_tv).performClick();
        assertTrue(!screen.isFinishing());
    }
}
