package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

import com.sky.manhua.tool.NewRecordHelper;

/** ArticleDetailActivity's comment input: signed in, a touch lets the user type; signed out it opens the login screen. */
public class InputTouchListener implements View.OnTouchListener {
	private final ArticleDetailActivity activity;

	public InputTouchListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) return false;
		if (ApplicationContext.getUser(true, activity) == null) return true;
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		NewRecordHelper.showSoftInputFromWindow(activity, (android.widget.EditText) v);
		return false;
	}
}
