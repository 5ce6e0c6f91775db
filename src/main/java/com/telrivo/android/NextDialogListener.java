package com.telrivo.android;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

/** CheckinActivity's award dialogs: when one closes, the next of those left shows. */
public class NextDialogListener implements DialogInterface.OnDismissListener {
	private final CheckinActivity activity;
	private final List<Dialog> dialogs;

	public NextDialogListener(CheckinActivity activity, List<Dialog> dialogs) {
		this.activity = activity;
		this.dialogs = dialogs;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing()) activity.showNextDialog(dialogs);
	}
}
