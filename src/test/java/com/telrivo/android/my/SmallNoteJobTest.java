package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sky.manhua.entity.Fun;
import com.sky.manhua.entity.SmallNote;
import com.telrivo.android.ChatFragmentActivity;
import com.telrivo.android.fragment.AddChatFragment;
import com.sky.manhua.view.MainViewPullToRefresh;

import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Small notes: the user's dialogs load, page by page as the list is scrolled to its end; the add button opens 发起聊天 with its two tabs (people the
 * user follows, listed as it opens, and fans), and leaving it answers 1 to the notes page; a pull of its list that a parent takes over
 * (a cancel in place of the finger's lift) closes again.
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

    /** The view of the 发起聊天 tab that lists the people the user follows. */
    private static View followsTab(PaperCreateActivity create) {
        for (Fragment page : create.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddChatFragment && page.getArguments().getInt("TYPE") == 0) return page.getView();
        }
        return null;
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
            assertEquals(1, ((ViewPager) create.findViewById(R.id.addchat_view_pager)).getCurrentItem());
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
            ActivityController<ChatFragmentActivity> screen = Robolectric.buildActivity(ChatFragmentActivity.class,
                    new Intent().putExtra("clientId", "").putExtra("clientName", "")).setup();
            ChatFragmentActivity chat = screen.get();
            chat.findViewById(R.id.tv_right_friend).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SmallNoteFragment notes = (SmallNoteFragment) chat.getFragmentManager().findFragmentByTag("SmallNoteFragment");
            JobSupport.await(() -> !notes.items.isEmpty());
            assertFalse(notes.items.isEmpty());
            screen.pause().stop().destroy(); // leaving the chat page stops its socket polling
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
            ListView friends = followsTab(create).findViewById(R.id.msg_funs_list);
            awaitBothTabs(create);
            assertEquals("alice", ((Fun) friends.getAdapter().getItem(0)).getLogin());
        } finally {
            clock.interrupt();
        }
    }

    @Test
    public void aPullTheParentTakesOverClosesAgain() {
        JobSupport.app();
        JobSupport.signInOlder("bob", "bob123");
        Thread clock = JobSupport.tickingClock();
        try {
            PaperCreateActivity create = Robolectric.buildActivity(PaperCreateActivity.class,
                    new Intent(JobSupport.app(), PaperCreateActivity.class)).setup().get();
            MainViewPullToRefresh pull = followsTab(create).findViewById(R.id.pullDownView);
            awaitBothTabs(create);
            long down = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
            for (int y = 120; y <= 200; y += 20) pull.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            assertTrue(pull.getChildAt(1).getTop() > 0); // the list is pulled down, the header shows
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_CANCEL, 100, 200, 0)); // a parent takes the gesture over
            JobSupport.settle(1500);
            assertEquals(0, pull.getChildAt(1).getTop());
        } finally {
            clock.interrupt();
        }
    }

    @Test
    public void scrollingToTheEndAddsTheNextPageOfNotes() throws Exception {
        JobSupport.app();
        int penpal = new JsonParser().parse(JobSupport.post("users/register", "login=penpal&email=penpal@example.com&password=pen12345&password_confirmation=pen12345"))
                .getAsJsonObject().get("user_id").getAsInt();
        for (int i = 0; i < 22; i++) { // 22 new users each send penpal a note: 22 dialogs, two pages
            JsonObject user = new JsonParser().parse(JobSupport.post("users/register", "login=pen" + i + "&email=pen" + i + "@example.com&password=pen12345&password_confirmation=pen12345")).getAsJsonObject();
            JobSupport.post("messages/with/" + penpal + "?access_token=" + user.get("access_token").getAsString() + "&user_id=" + user.get("user_id").getAsInt(), "content=hello" + i);
        }
        JobSupport.signInOlder("penpal", "pen12345");
        SmallNoteRecyclerViewActivity notes = Robolectric.buildActivity(SmallNoteRecyclerViewActivity.class).setup().get();
        JobSupport.await(() -> notes.items.size() == 20);
        RecyclerView list = notes.findViewById(R.id.rv_attention);
        list.scrollBy(0, 100000);
        JobSupport.await(() -> notes.items.size() >= 22 && !notes.hasMore);
        list.scrollBy(0, 100000); // at the end with no more pages: nothing more loads
        JobSupport.settle(500);
        Set<Integer> ids = new HashSet<>();
        for (SmallNote.SmallNoteItem item : notes.items) ids.add(item.id);
        assertEquals(22, notes.items.size());
        assertEquals(22, ids.size());
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
