package com.telrivo.android.my;

import android.content.DialogInterface;
import android.content.Intent;

import com.telrivo.android.ApplicationContext;

/**
 * Logs out: forgets the stored token and user id that ApplicationContext restores the user from,
 * drops the signed-in user and tells the screens ("cancel_login"): the settings show it again.
 */
public class LogoutConfirmListener implements DialogInterface.OnClickListener {
	private final MySetActivity<?> activity;

	public LogoutConfirmListener(MySetActivity<?> activity) {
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
