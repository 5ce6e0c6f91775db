package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A push updating or clearing the "me" tips: FindFriendsActivity shows its invite tips anew. */
public class PushReceiver extends BroadcastReceiver {
	private final FindFriendsActivity activity;

	public PushReceiver(FindFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showInviteTips();
	}
}
