package com.telrivo.android;

import android.view.WindowManager;
import android.widget.SeekBar;

/** The player's brightness (0-100, 0 = the system's), kept for the next video. */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoViewActivity activity;

    BrightnessSeekListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = progress == 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : progress / 100.0f;
        activity.getWindow().setAttributes(params);
        ApplicationContext.sharepre.edit().putInt("VIDEO_BRIGHT", progress).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
