package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** LoginActivity closes once a sign-in succeeded elsewhere (register, bind, third party). */
public class LoginSuccessReceiver extends BroadcastReceiver {
	private final LoginActivity activity;

	public LoginSuccessReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.setResult(LoginActivity.SUCCESS);
		activity.finish();
	}
}
