package com.telrivo.android;

import android.app.Dialog;
import android.view.View;

/** The first-start tip closes on a tap and is not shown again. */
public class FirstStartTipClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public FirstStartTipClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ApplicationContext.sharepre.edit().putBoolean("first_start_home_tip", false).commit();
		dialog.dismiss();
	}
}
