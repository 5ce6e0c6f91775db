package com.telrivo.android;

import android.content.DialogInterface;

/** SettingActivity's log-out dialog: no closes it. */
public class LogoutCancelListener implements DialogInterface.OnClickListener {
	public LogoutCancelListener(SettingActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
