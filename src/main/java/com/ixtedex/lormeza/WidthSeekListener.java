package com.ixtedex.lormeza;

import android.widget.SeekBar;

/** The width bar sets the stroke width of pen and eraser. */
public class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final LormezaMakerDrawingActivity activity;

	public WidthSeekListener(LormezaMakerDrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int width = Math.max(1, progress);
		activity.drawView.getmPenPaint().setStrokeWidth(width);
		activity.drawView.getmEraserPan().setStrokeWidth(width);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
