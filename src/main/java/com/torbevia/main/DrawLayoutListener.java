package com.torbevia.main;

import android.view.ViewTreeObserver;

/** On the share step, once laid out, the picture is redrawn where its preview now shows. */
public class DrawLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final TocaoMainActivity activity;

	public DrawLayoutListener(TocaoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.drawLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.drawLayout.invalidate();
	}
}
