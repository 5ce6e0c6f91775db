package com.lorrono.library;

import android.widget.CompoundButton;

import com.lorrono.library.util.PreferenceUtil;

/** Showing the page info in the reader: the setting is kept (the reader reads it when it opens). */
public class ShowReaderInfoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ReadSettingFragment fragment;

    public ShowReaderInfoCheckedListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceUtil.putBoolean(button.getContext(), "show_reader_info_key", isChecked);
    }
}
