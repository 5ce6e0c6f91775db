package com.telrivo.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.ads.splash.SplashAd;
import com.telrivo.android.GuideActivity;
import com.telrivo.android.HugoSplashActivity;
import com.telrivo.android.MainTabHostActivity;
import com.telrivo.android.R;
import com.telrivo.android.SplashActivity;
import com.telrivo.android.module.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The start with its ad: the splash shows the bottom logo, ends after its time, and opens the home guide on the first run only; the Hugo ad splash counts down to the main screen. */
@RunWith(RobolectricTestRunner.class)

public class SplashJobTest {
    @Test
    public void splashEndsAndShowsTheGuideOnlyOnce() {
        Application app = JobSupport.app();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_layout)).getChildCount());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAd.SHOW_MILLIS));
        assertTrue(splash.isFinishing());
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("GuideActivityShowInMainTabHostActivity", true));

        GuideActivity shown = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ImageView picture = shown.findViewById(R.id.image);
        assertEquals(R.drawable.guide_home, shadowOf(picture.getBackground()).getCreatedFromResId());
        picture.performClick();
        assertTrue(shown.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAd.SHOW_MILLIS));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theHugoSplashCountsDownToTheMainScreenAndItsPictureOpensTheAdvertiser() {
        Application app = JobSupport.app();
        String ad = "{\"ads\":[{\"adm\":\"\",\"imageUrl\":\"http://ads.comics.example/a.png\",\"clickUrl\":\"http://shop.example/sale\","
                + "\"viewTracks\":[],\"clickTracks\":[]}]}";
        Intent intent = new Intent(app, HugoSplashActivity.class).putExtra("ad", ad);
        HugoSplashActivity splash = Robolectric.buildActivity(HugoSplashActivity.class, intent).setup().get();
        assertEquals("4s ", ((TextView) splash.findViewById(R.id.jump)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());
        assertEquals(MainTabHostActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        HugoSplashActivity again = Robolectric.buildActivity(HugoSplashActivity.class, intent).setup().get();
        again.findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertEquals("http://shop.example/sale", shadowOf(again).getNextStartedActivity().getDataString());
        assertEquals(MainTabHostActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        ActivityController<HugoSplashActivity> left = Robolectric.buildActivity(HugoSplashActivity.class, intent).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
