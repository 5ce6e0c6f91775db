package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Push tips change the badges; a changed name or profile reloads the page's information. */
public class UpdateReceiver extends BroadcastReceiver {
	private final PersonalInfoActivity activity;

	public UpdateReceiver(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.android.telrivo.changename".equals(action) || PersonalInfoActivity.CHANGE_PERSONAL_INFO.equals(action)) {
			activity.refreshPersonalInfo();
		} else {
			activity.showHandTips();
		}
	}
}
