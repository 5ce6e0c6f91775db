package com.telrivo.android.my;

import android.app.Dialog;
import android.view.View;

import com.telrivo.android.ApplicationContext;

/** The rules dialog's button: closes it; on creation it shows no more. */
public class CheckInClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public CheckInClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ApplicationContext.sharepre.edit().putBoolean("first_add_group_tip", false).commit();
		dialog.dismiss();
	}
}
