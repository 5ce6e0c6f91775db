package com.telrivo.android;

import android.app.Activity;
import android.content.DialogInterface;

/** SettingActivity's "clear the picture cache" dialog: no closes it. */
public class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	public ClearCacheCancelListener(Activity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
