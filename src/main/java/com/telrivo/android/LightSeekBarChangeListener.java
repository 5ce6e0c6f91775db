package com.telrivo.android;

import android.widget.SeekBar;

/** SettingActivity's brightness bar (0-10): a moved bar sets and keeps the brightness it points at. */
public class LightSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final SettingActivity activity;

	public LightSeekBarChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) activity.applyLightSetting(false, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
