package com.telrivo.android.my;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down on PeopleChannelActivity reloads the channels from the first page. */
public class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final PeopleChannelActivity activity;

	public ChannelRefreshListener(PeopleChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadChannels(true);
	}
}
