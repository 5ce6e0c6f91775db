package com.lorrono.library;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.lorrono.library.util.BrightnessUtil;
import com.lorrono.library.util.PreferenceUtil;

/** "Use the system brightness" is kept; in the reader the page brightness follows at once. */
public class SystemBrightnessCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final Object host;

    public SystemBrightnessCheckedListener(Object host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Context context = button.getContext();
        PreferenceUtil.putBoolean(context, "user_brightness_key", isChecked);
        Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity() : host instanceof Activity ? (Activity) host : null;
        if (!(activity instanceof ReadActivity)) return;
        SeekBar bar = (SeekBar) activity.findViewById(R.id.brightness);
        if (isChecked) {
            BrightnessUtil.useSystemBrightness(context, activity.getWindow(), activity.findViewById(R.id.brightness_bg));
        } else if (bar != null) {
            BrightnessUtil.updateBrightness(context, activity.getWindow(), activity.findViewById(R.id.brightness_bg), bar.getProgress());
        }
    }
}
