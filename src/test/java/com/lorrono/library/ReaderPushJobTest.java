package com.lorrono.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.library.service.MyPushIntentService;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The reader's push messages: each becomes a notification that opens what the message names (a comic's link, the replies tab). */
@RunWith(RobolectricTestRunner.class)
public class ReaderPushJobTest {
    static Intent notified(Application app, String body) {
        Intent message = new Intent(app, MyPushIntentService.class).putExtra("body", body);
        Robolectric.buildIntentService(MyPushIntentService.class, message).create().handleIntent();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void aComicLinkOpensTheComicAndAReplyTheRepliesTab() {
        Application app = JobSupport.app();
        Intent comic = notified(app, "{\"body\":{\"after_open\":\"go_custom\",\"custom\":\"bdComic://RC.com/501\",\"title\":\"New chapter\",\"text\":\"x\"}}");
        assertEquals(ComicActivity.class.getName(), app.getPackageManager().resolveActivity(comic, 0).activityInfo.name);
        assertEquals("bdComic://RC.com/501", comic.getDataString());
        TextView name = Robolectric.buildActivity(ComicActivity.class, comic).setup().get().findViewById(R.id.comic_name);
        JobSupport.await(() -> name.getText().length() > 0);
        assertEquals("Star Bakery", name.getText().toString()); // the comic the link names

        Intent reply = notified(app, "{\"builder_id\":1,\"body\":{\"after_open\":\"go_custom\",\"custom\":\"reply\",\"title\":\"Reply\",\"text\":\"x\"}}");
        assertEquals(FragmentTabs.class.getName(), reply.getComponent().getClassName());
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, reply).setup().get();
        assertEquals(3, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
