/*
 * Tracks whether a finger is down on the scroll view, and queues a snap check when the finger
 * lifts or the gesture is cancelled.
 */
package com.telrivo.android.module.recommend.widget;

import android.view.MotionEvent;
import android.view.View;

class ElasticTouchListener implements View.OnTouchListener {
	final ElasticScrollListener owner;

	ElasticTouchListener(ElasticScrollListener listener) {
		owner = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			owner.touching = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			owner.touching = false;
			// The check runs as soon as the finger lifts, not after a delay.
			owner.scrollView.post(owner.scrollCheck);
		}

		// Returns false so the scroll view still handles the touch itself.
		return false;
	}
}
