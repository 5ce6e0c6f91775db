package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

/** ArticleDetailActivity: touching the comment list closes the keyboard. */
public class ListTouchListener implements View.OnTouchListener {
	private final ArticleDetailActivity activity;

	public ListTouchListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) activity.hideSoftInputFromWindow();
		return false;
	}
}
