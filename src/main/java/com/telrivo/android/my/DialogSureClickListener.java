package com.telrivo.android.my;

import android.app.Dialog;
import android.view.View;

/** The button of ChangeInfoActivity's result dialog closes it. */
public class DialogSureClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public DialogSureClickListener(ChangeInfoActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
