package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * 大图页的触摸：交给缩放与手势识别
 */
public class TouchListener implements View.OnTouchListener {
	private ZoomImageActivity activity;

	public TouchListener(ZoomImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.scaleDetector.onTouchEvent(event);
		if (!activity.scaleDetector.isInProgress())
			activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
