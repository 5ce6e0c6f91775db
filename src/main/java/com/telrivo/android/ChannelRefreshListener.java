package com.telrivo.android;

import android.support.v4.widget.SwipeRefreshLayout;

/** ChooseChannelActivity's pull to refresh: loads the channels again. */
public class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final ChooseChannelActivity activity;

	public ChannelRefreshListener(ChooseChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadChannels();
	}
}
