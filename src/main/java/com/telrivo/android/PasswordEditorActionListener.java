package com.telrivo.android;

import android.view.KeyEvent;
import android.widget.TextView;

/** LoginActivity's password field: the keyboard's action key hands over to the screen's own editor handling. */
public class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	private final LoginActivity activity;

	public PasswordEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return activity.onEditorAction(v, actionId, event);
	}
}
