package com.telrivo.android.my;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A touch on the page's background puts the soft keyboard away. */
public class HideKeyboardTouchListener2 implements View.OnTouchListener {
	private final Activity activity;

	public HideKeyboardTouchListener2(ChangeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null && activity.getCurrentFocus() != null) imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		return false;
	}
}
