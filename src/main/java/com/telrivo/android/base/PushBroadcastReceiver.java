package com.telrivo.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Custom BroadcastReceiver for the push actions BaseFragmentActivity registers: a forced logout
 * closes the screen, a new tab number refreshes the numbers in its header.
 */
class PushBroadcastReceiver extends BroadcastReceiver {
	final BaseFragmentActivity activity;

	PushBroadcastReceiver(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.telrivo.push.force_login_out".equals(action)) {
			activity.finish();
		} else if ("com.telrivo.push.notify_tab_number".equals(action)) {
			activity.updatePushNumber();
		}
	}
}
