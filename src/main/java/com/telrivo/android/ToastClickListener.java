package com.telrivo.android;

import android.app.Dialog;
import android.view.View;

/** A tap on a check-in award toast closes it. */
public class ToastClickListener implements View.OnClickListener {
	private final MainTabHostActivity activity;
	private final Dialog dialog;

	public ToastClickListener(MainTabHostActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isFinishing()) dialog.dismiss();
	}
}
