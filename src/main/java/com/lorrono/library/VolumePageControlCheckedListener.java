package com.lorrono.library;

import android.widget.CompoundButton;

import com.lorrono.library.util.PreferenceUtil;

/** Turning pages with the volume keys: the setting is kept (the reader reads it when it opens). */
public class VolumePageControlCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ReadSettingFragment fragment;

    public VolumePageControlCheckedListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceUtil.putBoolean(button.getContext(), "use_volume_page_control_key", isChecked);
    }
}
