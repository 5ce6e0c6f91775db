package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A friend added or deleted elsewhere: SearchSuperFragment redraws its articles' authors. */
public class SuperFriendChangeReceiver extends BroadcastReceiver {
	private final SearchSuperFragment fragment;

	public SuperFriendChangeReceiver(SearchSuperFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
	}
}
