package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Theme change, (un)subscribing, or a login: PeopleSubscribeActivity reloads its list from the first page. */
public class SubscribeActionReceiver extends BroadcastReceiver {
	private final PeopleSubscribeActivity activity;

	public SubscribeActionReceiver(PeopleSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadFailLayout.setVisibility(android.view.View.GONE);
		activity.onUpdateAuto(true);
	}
}
