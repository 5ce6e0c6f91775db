package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** SettingActivity's "cancel_login" receiver: once the user is logged out, the account row shows it. */
public class CancelLoginReceiver extends BroadcastReceiver {
	private final SettingActivity activity;

	public CancelLoginReceiver(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshUserInfo();
	}
}
