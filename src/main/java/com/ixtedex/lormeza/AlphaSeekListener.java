package com.ixtedex.lormeza;

import android.widget.SeekBar;

/** The alpha bar's progress is the pen's transparency: 0 draws opaque. */
public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final LormezaMakerDrawingActivity activity;

	public AlphaSeekListener(LormezaMakerDrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.drawView.getmPenPaint().setAlpha(255 - progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
