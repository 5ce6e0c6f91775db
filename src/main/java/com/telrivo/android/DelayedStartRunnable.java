package com.telrivo.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** LoginActivity: puts the cursor in the name field (the password field when a name is remembered) and opens the keyboard. */
public class DelayedStartRunnable implements Runnable {
	private final LoginActivity activity;

	public DelayedStartRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		android.widget.EditText input = activity.usernameInput.length() > 0 ? activity.passwordInput : activity.usernameInput;
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.showSoftInput(input, 0);
	}
}
