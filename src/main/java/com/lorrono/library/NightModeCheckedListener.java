package com.lorrono.library;

import android.widget.CompoundButton;

import com.lorrono.library.util.PreferenceUtil;

/** Night mode: the setting is kept (the reader reads it when it opens). */
public class NightModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ReadSettingFragment fragment;

    public NightModeCheckedListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceUtil.putBoolean(button.getContext(), "ngith_mode_key", isChecked);
        de.greenrobot.event.EventBus.getDefault().post(new com.lorrono.library.event.NightModeEvent(isChecked));
    }
}
