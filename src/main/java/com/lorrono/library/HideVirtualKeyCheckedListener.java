package com.lorrono.library;

import android.widget.CompoundButton;

import com.lorrono.library.util.PreferenceUtil;

/** Hiding the navigation keys while reading: the setting is kept (the reader reads it when it opens). */
public class HideVirtualKeyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ReadSettingFragment fragment;

    public HideVirtualKeyCheckedListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceUtil.putBoolean(button.getContext(), "hide_virtual_key_44_key", isChecked);
    }
}
