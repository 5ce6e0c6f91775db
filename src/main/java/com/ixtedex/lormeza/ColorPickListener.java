package com.ixtedex.lormeza;

/** The picked colour becomes the current one and shows in its swatch. */
public class ColorPickListener implements ColorPickerView.OnColorChangedListener {
	private final LormezaMakerColorsActivity activity;

	public ColorPickListener(LormezaMakerColorsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int color) {
		activity.currentColor = color;
		activity.currentColorView.setBackgroundColor(color);
	}
}
