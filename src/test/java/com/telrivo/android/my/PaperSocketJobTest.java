package com.telrivo.android.my;

import com.telrivo.android.module.JobSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SmallNote;
import com.telrivo.android.MessageActivity;
import com.telrivo.android.R;
import com.telrivo.android.service.ChatPaperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Small notes over the paper socket: a note another user posts to the user shows at once on the user's open notes list; a stopped service hands on no more. */
@RunWith(RobolectricTestRunner.class)
public class PaperSocketJobTest {
    private ServiceController<ChatPaperService> service;
    private final List<Intent> told = new ArrayList<>();

    @After
    public void stopTheService() {
        if (service != null) service.destroy();
    }

    @Test
    public void aNotePostedToTheUserArrivesOnTheirOpenList() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        String aliceSends = "messages/with/2?access_token=" + MUrl.token() + "&user_id=1";
        JobSupport.signInOlder("bob", "bob123");
        Application app = JobSupport.app();
        listen(app);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messages.findViewById(R.id.small_note_tv).performClick();
        SmallNoteRecyclerViewActivity notes = Robolectric.buildActivity(SmallNoteRecyclerViewActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        JobSupport.await(() -> !notes.items.isEmpty());
        SmallNote.SmallNoteItem withAlice = notes.items.get(0);
        assertEquals("Thanks, bob!", withAlice.last_message_content);
        service = Robolectric.buildService(ChatPaperService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        JobSupport.await(this::opened);

        JobSupport.post(aliceSends, "content=lunch%20tomorrow%3F");
        JobSupport.await(() -> "lunch tomorrow?".equals(withAlice.last_message_content));
        assertEquals("lunch tomorrow?", withAlice.last_message_content);
        assertEquals(1, withAlice.unread);
    }

    @Test
    public void aStoppedServiceHandsOnNoMoreNotes() throws Exception {
        JobSupport.signInOlder("alice", "alice123");
        String aliceSends = "messages/with/2?access_token=" + MUrl.token() + "&user_id=1";
        JobSupport.signInOlder("bob", "bob123");
        Application app = JobSupport.app();
        listen(app);
        ServiceController<ChatPaperService> stopped = Robolectric.buildService(ChatPaperService.class).create();
        JobSupport.await(this::opened);
        stopped.destroy();

        JobSupport.post(aliceSends, "content=still%20there%3F");
        for (int i = 0; i < 20; i++) { // two seconds for a note that an open socket would hand on at once
            JobSupport.settle(100);
            Thread.sleep(100);
        }
        for (Intent sent : told) {
            String msg = sent.getStringExtra(ChatPaperService.CHAT_MSG_KEY);
            assertFalse(msg != null && msg.contains("still there?"));
        }
    }

    /** Keeps what the service tells the app's screens (in-process broadcasts). */
    private void listen(Application app) {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter(ChatPaperService.CHAT_ACTION));
    }

    /** Whether the service has told the app that its socket is open. */
    private boolean opened() {
        for (Intent sent : told) {
            if ("OPEN".equals(sent.getStringExtra(ChatPaperService.CHAT_MSG_KEY))) return true;
        }
        return false;
    }
}
