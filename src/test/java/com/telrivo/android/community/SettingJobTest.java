package com.telrivo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sky.manhua.util.ImageCache;
import com.telrivo.android.ApplicationContext;
import com.telrivo.android.LoginActivity;
import com.telrivo.android.R;
import com.telrivo.android.SettingActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The older settings: log out, clear the picture cache, brightness and update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    SettingActivity screen;

    @Before
    public void setUp() {
        JobSupport.app();
    }

    void open() {
        screen = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void logsOutAndClearsThePictureCache() throws Exception {
        JobSupport.signInOlder("bob", "bob123");
        open();
        assertEquals("bob", text(R.id.cancel_username));
        screen.findViewById(R.id.user_count_bind).performClick();
        confirm();
        assertNull(ApplicationContext.user);
        assertFalse(ApplicationContext.sharepre.contains("access_token"));
        assertEquals("未登录", text(R.id.cancel_username));

        File cached = new File(ImageCache.filePath, "pic.bm");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[300 * 1024]);
        out.close();
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        JobSupport.await(() -> text(R.id.cache_tv).equals("0.3 M"));
        assertEquals("0.3 M", text(R.id.cache_tv));
        screen.findViewById(R.id.clean_mem).performClick();
        confirm();
        JobSupport.await(() -> !cached.exists());
        assertFalse(cached.exists());
        assertEquals("0.0 M", text(R.id.cache_tv));
    }

    @Test
    public void brightnessFollowsTheSystemOrTheBarAndUpdatesAreChecked() {
        open();
        screen.findViewById(R.id.light_check).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seek_light).getVisibility());
        assertFalse(ApplicationContext.sharepre.getBoolean("light_follow_sys", true));
        screen.findViewById(R.id.light_check).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.seek_light).getVisibility());
        assertTrue(ApplicationContext.sharepre.getBoolean("light_follow_sys", false));

        screen.findViewById(R.id.check).performClick();
        JobSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessGoesBackToTheSystemsWhileItFollowsTheSystem() {
        open();
        screen.findViewById(R.id.light_check).performClick();
        SeekBar bar = screen.findViewById(R.id.seek_light);
        ((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener")).onProgressChanged(bar, 5, true); // the bar moved to its middle
        assertEquals(0.5f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        screen.findViewById(R.id.light_check).performClick();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        screen.findViewById(R.id.night_check).performClick();
        screen.findViewById(R.id.night_check).performClick();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, screen.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void signedOutTheAccountRowAsksForALogin() {
        open();
        screen.findViewById(R.id.user_count_bind).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
