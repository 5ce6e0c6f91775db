package com.telrivo.android;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A touch on the background of the account screens hides the soft keyboard. */
public class BgTouchListener implements View.OnTouchListener {
	private final Activity activity;

	public BgTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		return false;
	}
}
