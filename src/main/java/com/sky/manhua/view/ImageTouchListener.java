package com.sky.manhua.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds TouchImageActivity's touches to its zoom and gesture detectors. While a page is zoomed
 * in or being pinched the touches stay with the picture; otherwise the pager turns pages.
 */
class ImageTouchListener implements View.OnTouchListener {
	private final TouchImageActivity activity;

	ImageTouchListener(TouchImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.scaleDetector != null) {
			activity.scaleDetector.onTouchEvent(event);
		}
		activity.gestureDetector.onTouchEvent(event);
		ImageViewTouch image = activity.currentImageView();
		return activity.scaling || (image != null && image.getScale() > 1f);
	}
}
