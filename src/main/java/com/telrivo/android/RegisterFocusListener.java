package com.telrivo.android;

import android.view.View;

/** RegisterActivity's input fields: the field taking focus clears its error text, as a tap on it does. */
public class RegisterFocusListener implements View.OnFocusChangeListener {
	private final RegisterActivity activity;

	public RegisterFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) activity.onClick(v);
	}
}
