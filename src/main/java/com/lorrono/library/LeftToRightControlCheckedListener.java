package com.lorrono.library;

import android.widget.CompoundButton;

import com.lorrono.library.util.PreferenceUtil;

/** Reading right to left: the setting is kept (the reader reads it when it opens). */
public class LeftToRightControlCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ReadSettingFragment fragment;

    public LeftToRightControlCheckedListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceUtil.putBoolean(button.getContext(), "use_right_to_left_control_key", isChecked);
    }
}
