package com.ixtedex.face;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/** Keeps the colour and size bar above the soft keyboard while it shows. */
public class ColorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ValreNexTextEditActivity activity;
	private final Rect visible = new Rect();
	private final int[] location = new int[2];

	public ColorLayoutListener(ValreNexTextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.colorSizeLayout.getWindowVisibleDisplayFrame(visible);
		activity.colorSizeLayout.getLocationInWindow(location);
		int bottom = location[1] - (int) activity.colorSizeLayout.getTranslationY() + activity.colorSizeLayout.getHeight();
		float shift = Math.min(0, visible.bottom - bottom);
		if (activity.colorSizeLayout.getTranslationY() != shift) {
			activity.colorSizeLayout.setTranslationY(shift);
		}
	}
}
