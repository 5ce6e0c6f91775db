package com.telrivo.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * SettingActivity's log-out dialog: yes forgets the stored token and user id that ApplicationContext
 * restores the user from, drops the signed-in user and tells the screens ("cancel_login").
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
	private final SettingActivity activity;

	public LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApplicationContext.sharepre.edit().remove("access_token").remove("user_id").remove("friends_count").commit();
		ApplicationContext.user = null;
		dialog.dismiss();
		activity.sendBroadcast(new Intent("com.android.telrivo.cancel_login"));
	}
}
