package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A theme change or a login state change shows the settings again from the current state. */
public class ActionReceiver extends BroadcastReceiver {
	private final MySetActivity<?> activity;

	public ActionReceiver(MySetActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.recreate();
	}
}
