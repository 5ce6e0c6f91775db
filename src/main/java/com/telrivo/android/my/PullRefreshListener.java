package com.telrivo.android.my;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down on BlackUserActivity reloads the first page. */
public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private final BlackUserActivity activity;

	public PullRefreshListener(BlackUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadUsers(true, false, false);
	}
}
