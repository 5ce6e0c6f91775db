package com.lorrono.library;

import android.widget.SeekBar;

import com.lorrono.library.util.BrightnessUtil;
import com.lorrono.library.util.PreferenceUtil;

/** Moving the brightness bar sets the page brightness and stops using the system's. */
public class BrightnessChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final ReadActivity activity;

    public BrightnessChangeListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        BrightnessUtil.updateBrightness(activity.getApplicationContext(), activity.getWindow(),
                activity.findViewById(R.id.brightness_bg), progress);
        PreferenceUtil.putBoolean(activity.getApplicationContext(), "user_brightness_key", false);
        if (activity.useSystemBrightnessBox != null) activity.useSystemBrightnessBox.setChecked(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
