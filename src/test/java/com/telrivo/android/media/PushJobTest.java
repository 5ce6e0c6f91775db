package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrivo.android.LoadActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.OtherCenterActivity;
import com.telrivo.android.PushMessageReceiver;
import com.telrivo.android.ireceiver.XiaomiReceiver;
import com.telrivo.android.module.JobSupport;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Push: a tapped notification while the app is not running starts the load screen, which hands its article on to the main screen, while it runs the main screen opens the page it names; push binding keeps the channel only when the bind succeeded. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    @Test
    public void aTappedNotificationStartsTheLoadScreenWhichFetchesTheSplashAndHandsThePushOn() {
        Application app = JobSupport.app();
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"extra\":{\"article_id\":\"1001\",\"type\":\"1\"}}");
        new XiaomiReceiver().onNotificationMessageClicked(app, message);
        Intent load = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        assertEquals(1001, load.getIntExtra("articleId", 0));
        assertEquals("27", load.getStringExtra("type"));

        LoadActivity screen = Robolectric.buildActivity(LoadActivity.class, load).setup().get();
        JobSupport.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("splash.png", app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("splashFileName", null));
        // It hands the push on to the main screen, which opens the article.
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTabHostActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("27", main.getStringExtra("type"));
        assertEquals(1001, main.getIntExtra("articleId", 0));
    }

    @Test
    public void aTappedNotificationWhileTheAppRunsOpensThePageItNames() {
        Application app = JobSupport.app();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, MainTabHostActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"extra\":{\"user_id\":\"2\",\"type\":\"46\"}}");
        new XiaomiReceiver().onNotificationMessageClicked(app, message);
        JobSupport.settle(0);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabHostActivity.class.getName(), main.getComponent().getClassName());

        MainTabHostActivity screen = Robolectric.buildActivity(MainTabHostActivity.class, main).setup().get();
        assertEquals(3, screen.getTabHost().getCurrentTab());
        Intent next;
        do next = shadowOf((Activity) screen).getNextStartedActivity(); while (!OtherCenterActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(2, next.getIntExtra("id", 0));
    }

    @Test
    public void onlyASuccessfulBindKeepsTheChannelAndATapOpensTheHome() {
        Application app = JobSupport.app();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        String content = "{\"response_params\":{\"appid\":\"a1\",\"channel_id\":\"c1\",\"user_id\":\"u1\"}}";
        Intent failed = new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
                .putExtra("error_msg", 30607).putExtra("content", content.getBytes());
        new PushMessageReceiver().onReceive(app, failed);
        assertFalse(sp.contains("baidu_channel_id"));

        Intent bound = new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
                .putExtra("content", content.getBytes());
        new PushMessageReceiver().onReceive(app, bound);
        assertEquals("c1", sp.getString("baidu_channel_id", null));
        assertEquals("u1", sp.getString("baidu_user_id", null));

        new PushMessageReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.notification.CLICK"));
        assertEquals(MainTabHostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
