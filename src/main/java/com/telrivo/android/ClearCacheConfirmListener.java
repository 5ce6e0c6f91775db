package com.telrivo.android;

import android.content.DialogInterface;

/** SettingActivity's "clear the picture cache" dialog: yes clears it. */
public class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	public ClearCacheConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.clearCache();
	}
}
