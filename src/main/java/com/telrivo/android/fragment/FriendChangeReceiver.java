package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A friend added or deleted elsewhere: SearchChannelFragment redraws its channels. */
public class FriendChangeReceiver extends BroadcastReceiver {
	private final SearchChannelFragment fragment;

	public FriendChangeReceiver(SearchChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
	}
}
