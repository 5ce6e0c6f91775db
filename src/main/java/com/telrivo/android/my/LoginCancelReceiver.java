package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** AccountBindActivity's "cancel_login" receiver: once the user is logged out, the binding screen closes. */
public class LoginCancelReceiver extends BroadcastReceiver {
	private final AccountBindActivity activity;

	public LoginCancelReceiver(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
