package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

/** ChannelDetailsActivity's series switch: while the list loads a touch does not flip it. */
public class WordOrdersTouchListener implements View.OnTouchListener {
	private final ChannelDetailsActivity activity;

	public WordOrdersTouchListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.seriesLoading;
	}
}
