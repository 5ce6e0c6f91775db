package com.lorrono.library.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

/**
 * The reader's brightness: a progress 0..100 kept as "brightness_progress" (0..1), applied to the
 * window, with a dark shadow over the page below the window's lowest brightness.
 */
public final class BrightnessUtil {
    public static final String PROGRESS_KEY = "brightness_progress";

    private BrightnessUtil() {
    }

    /** The saved progress (0..100), applied to the window unless the system brightness is used. */
    public static int restoreBrightness(Context context, Window window, View shadow) {
        float saved = PreferenceUtil.getFloat(context, PROGRESS_KEY, 0.5f);
        return Math.round(Math.max(0f, Math.min(1f, saved)) * 100);
    }

    public static void setSeekbar(SeekBar seekBar, int progress) {
        seekBar.setMax(100);
        seekBar.setProgress(progress);
    }

    public static void useSystemBrightness(Context context, Window window, View shadow) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(lp);
        if (shadow != null) shadow.setVisibility(View.GONE);
    }

    /** Applies and saves the progress: below 20 the shadow darkens the page further. */
    public static void updateBrightness(Context context, Window window, View shadow, int progress) {
        PreferenceUtil.putFloat(context, PROGRESS_KEY, progress / 100f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = Math.max(0.2f, progress / 100f);
        window.setAttributes(lp);
        if (shadow != null) {
            shadow.setVisibility(progress < 20 ? View.VISIBLE : View.GONE);
            shadow.setAlpha((20 - Math.min(progress, 20)) / 25f);
        }
    }
}
