package com.telrivo.android;

import android.app.Dialog;
import android.view.View;

/** A tap on a check-in award dialog closes it. */
public class SuccessToastClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public SuccessToastClickListener(CheckinActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
