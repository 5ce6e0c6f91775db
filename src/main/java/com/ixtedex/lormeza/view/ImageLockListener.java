package com.ixtedex.lormeza.view;

import android.view.ViewTreeObserver;

/** After an unlocked image is laid out, shows its pop window once. */
public class ImageLockListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final LormezaMakerImage image;

	public ImageLockListener(LormezaMakerImage image) {
		this.image = image;
	}

	@Override
	public void onGlobalLayout() {
		image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		image.showPopWindow();
	}
}
