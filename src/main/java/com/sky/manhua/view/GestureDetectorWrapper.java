package com.sky.manhua.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The platform GestureDetector with one more event for its listener: the finger going up.
 */
public class GestureDetectorWrapper {
	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public static class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		public boolean onUp(MotionEvent e) {
			return false;
		}
	}

	public GestureDetectorWrapper(Context context, SimpleGestureListener listener) {
		this.listener = listener;
		this.detector = new GestureDetector(context, listener);
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = detector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			handled |= listener.onUp(event);
		}
		return handled;
	}
}
