package com.telrivo.android.my;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down reloads the first page: of FriendsFunsActivity's users, or of NewMyProduction's works. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private FriendsFunsActivity friendsFuns;
	private NewMyProduction production;

	public RefreshListener(FriendsFunsActivity activity) {
		this.friendsFuns = activity;
	}

	public RefreshListener(NewMyProduction activity) {
		this.production = activity;
	}

	@Override
	public void onRefresh() {
		if (friendsFuns != null) {
			friendsFuns.loadData(true, false, false);
		} else {
			production.loadRank(true, false);
		}
	}
}
