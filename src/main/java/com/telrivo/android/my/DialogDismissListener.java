package com.telrivo.android.my;

import android.content.DialogInterface;

/** The result dialog of ChangeInfoActivity closed: after a rename the page closes too. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
	private final ChangeInfoActivity activity;

	public DialogDismissListener(ChangeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.getIntent().getBooleanExtra("name_changed", false)) activity.finish();
	}
}
