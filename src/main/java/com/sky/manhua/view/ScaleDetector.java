package com.sky.manhua.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Two-finger zoom for TouchImageActivity: the platform's ScaleGestureDetector, telling its
 * listener the focus point with each step.
 */
public class ScaleDetector {
	private final ScaleGestureDetector detector;

	public abstract static class ScaleDetectorListener {
		public boolean onScaleBegin(ScaleDetector detector) {
			return true;
		}

		public boolean onScale(ScaleDetector detector, float centerX, float centerY) {
			return true;
		}

		public void onScaleEnd(ScaleDetector detector) {
		}
	}

	public ScaleDetector(Context context, final ScaleDetectorListener listener) {
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				return listener.onScaleBegin(ScaleDetector.this);
			}

			@Override
			public boolean onScale(ScaleGestureDetector d) {
				return listener.onScale(ScaleDetector.this, d.getFocusX(), d.getFocusY());
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector d) {
				listener.onScaleEnd(ScaleDetector.this);
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	public boolean isInProgress() {
		return detector.isInProgress();
	}
}
