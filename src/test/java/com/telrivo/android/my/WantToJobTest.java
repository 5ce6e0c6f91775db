package com.telrivo.android.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrivo.android.ChannelDetailsActivity;
import com.telrivo.android.R;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The "want to say" page from the settings: its talk row opens the channel; copying the QQ number fills the clipboard and the overlay goes after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class WantToJobTest {
    @Test
    public void talkOpensTheChannelAndCopyFillsTheClipboard() {
        JobSupport.app();
        MySetActivity set = Robolectric.buildActivity(MySetActivity.class).setup().get();
        set.findViewById(R.id.want_talk).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(WantToLorrono.class.getName(), next.getComponent().getClassName());
        WantToLorrono page = Robolectric.buildActivity(WantToLorrono.class, next).setup().get();

        page.findViewById(R.id.app_talk_rl).performClick();
        Intent channel = shadowOf(page).getNextStartedActivity();
        assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(6951, channel.getIntExtra("channel_id", 0));

        page.findViewById(R.id.copy_qq_number).performClick();
        assertEquals("123456789", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.transportat_view).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, page.findViewById(R.id.transportat_view).getVisibility());
    }
}
