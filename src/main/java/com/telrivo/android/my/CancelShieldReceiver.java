package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A user taken off the black list ("com.android.telrivo.cancleshieldinguser"): BlackUserActivity reloads its list. */
public class CancelShieldReceiver extends BroadcastReceiver {
	private final BlackUserActivity activity;

	public CancelShieldReceiver(BlackUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadUsers(true, false, false);
	}
}
