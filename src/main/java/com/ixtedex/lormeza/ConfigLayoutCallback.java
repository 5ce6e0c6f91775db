package com.ixtedex.lormeza;

/** The drawing screen's "done" button is usable only while something is drawn. */
public class ConfigLayoutCallback implements LormezaMakerDrawView.DrawListener {
	private final LormezaMakerDrawingActivity activity;

	public ConfigLayoutCallback(LormezaMakerDrawingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDraw() {
		activity.sureButton.setEnabled(true);
	}

	@Override
	public void onClear() {
		activity.sureButton.setEnabled(false);
	}
}
