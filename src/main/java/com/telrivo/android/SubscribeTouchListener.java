package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

/** ChannelDetailsActivity's subscribe button: signed out, a touch opens the login screen instead. */
public class SubscribeTouchListener implements View.OnTouchListener {
	private final ChannelDetailsActivity activity;

	public SubscribeTouchListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (ApplicationContext.user != null) return false;
		if (event.getAction() == MotionEvent.ACTION_UP) ApplicationContext.getUser(true, activity);
		return true;
	}
}
