package com.telrivo.android.my;

import android.app.Activity;
import android.view.View;

/** The title bar's back button closes the screen. */
public class BackButtonListener implements View.OnClickListener {
	private final Activity activity;

	public BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
