package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** MessageActivity hears a push tip arrive or be cleared (or the theme change): its entries' badges are read again. */
public class TipsReceiver extends BroadcastReceiver {
	private final MessageActivity activity;

	public TipsReceiver(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updatePushBadges();
	}
}
