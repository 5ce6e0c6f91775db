package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Fun;
import com.telrivo.android.fragment.AddChatFragment;
import com.sky.manhua.view.MainViewPullToRefresh;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Small notes: the user's dialogs load; the add button opens 发起聊天 with its two tabs (people the
 * user follows, listed as it opens, and fans), and leaving it answers 1 to the notes page.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallNoteJobTest {
    /** Waits (with the clock ticking) until both tabs' lists have come back and their pull frames have scrolled back. */
    private static void awaitBothTabs(PaperCreateActivity create) {
        JobSupport.await(() -> {
            for (Fragment page : create.getSupportFragmentManager().getFragments()) {
                if (page instanceof AddChatFragment && ((MainViewPullToRefresh) page.getView().findViewById(R.id.pullDownView)).isUpdating()) return false;
            }
            return true;
        });
        JobSupport.settle(1500);
    }

    @Test
    public void notesLoadAndANewChatOpens() throws Exception {
        JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        SmallNoteRecyclerViewActivity notes = Robolectric.buildActivity(SmallNoteRecyclerViewActivity.class).setup().get();
        assertEquals("小纸条", ((TextView) notes.findViewById(R.id.my_title_tv)).getText().toString());
        JobSupport.await(() -> !notes.items.isEmpty());
        assertFalse(notes.items.isEmpty());

        notes.findViewById(R.id.news_add_notes_btn).performClick();
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(PaperCreateActivity.class.getName(), next.getComponent().getClassName());
        Thread clock = JobSupport.tickingClock();
        try {
            PaperCreateActivity create = Robolectric.buildActivity(PaperCreateActivity.class, next).setup().get();
            assertEquals("发起聊天", ((TextView) create.findViewById(R.id.my_title_tv)).getText().toString());
            assertTrue(create.friendsText.isSelected());
            create.fansText.performClick();
            assertEquals(1, ((android.support.v4.view.ViewPager) create.findViewById(R.id.addchat_view_pager)).getCurrentItem());
            awaitBothTabs(create);
            create.findViewById(R.id.my_back_btn).performClick();
            assertEquals(1, shadowOf(create).getResultCode());
            assertTrue(create.isFinishing());
        } finally {
            clock.interrupt();
        }
    }

    @Test
    public void theChatPagesNotesTabListsTheUsersNotes() {
        JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        Thread clock = JobSupport.tickingClock();
        try {
            com.telrivo.android.ChatFragmentActivity chat = Robolectric.buildActivity(com.telrivo.android.ChatFragmentActivity.class,
                    new Intent().putExtra("clientId", "").putExtra("clientName", "")).setup().get();
            chat.findViewById(R.id.tv_right_friend).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            SmallNoteFragment notes = (SmallNoteFragment) chat.getFragmentManager().findFragmentByTag("SmallNoteFragment");
            JobSupport.await(() -> !notes.items.isEmpty());
            assertFalse(notes.items.isEmpty());
        } finally {
            clock.interrupt();
        }
    }

    @Test
    public void theOlderNotesScreenOpensAndItsAddButtonStartsANewChat() {
        JobSupport.app();
        JobSupport.signInOlder("alice", "alice123");
        SmallNoteActivity notes = Robolectric.buildActivity(SmallNoteActivity.class).setup().get();
        assertEquals("小纸条", ((TextView) notes.findViewById(R.id.my_title_tv)).getText().toString());
        notes.findViewById(R.id.news_add_notes_btn).performClick();
        assertEquals(PaperCreateActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewChatListsThePeopleTheUserFollows() {
        JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
        Thread clock = JobSupport.tickingClock();
        try {
            PaperCreateActivity create = Robolectric.buildActivity(PaperCreateActivity.class,
                    new Intent(JobSupport.app(), PaperCreateActivity.class)).setup().get();
            ListView friends = null;
            for (Fragment page : create.getSupportFragmentManager().getFragments()) {
                if (page instanceof AddChatFragment && page.getArguments().getInt("TYPE") == 0) friends = page.getView().findViewById(R.id.msg_funs_list);
            }
            awaitBothTabs(create);
            assertEquals("alice", ((Fun) friends.getAdapter().getItem(0)).getLogin());
        } finally {
            clock.interrupt();
        }
    }
}
