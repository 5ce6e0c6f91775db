package com.telrivo.android.my;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down on PeopleSubscribeActivity reloads the subscriptions from the first page. */
public class SubscribeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final PeopleSubscribeActivity activity;

	public SubscribeRefreshListener(PeopleSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.onUpdateAuto(true);
	}
}
