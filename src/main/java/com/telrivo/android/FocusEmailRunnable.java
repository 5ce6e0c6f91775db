package com.telrivo.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** FindPWDActivity: puts the cursor in the email field and opens the keyboard. */
public class FocusEmailRunnable implements Runnable {
	private final FindPWDActivity activity;

	public FocusEmailRunnable(FindPWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.emailEt.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.showSoftInput(activity.emailEt, 0);
	}
}
