/*
 * Connects the refresh layout to HistoryActivity: a refresh calls loadHistory, and load-more does
 * nothing, matching load-more being disabled in subscribeEvents.
 */
package com.telrivo.android.module.user.history;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class RefreshListener implements OnRefreshLoadMoreListener {
	final HistoryActivity activity;

	RefreshListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override public void onLoadMore(RefreshLayout refreshLayout) {}

	@Override public void onRefresh(RefreshLayout refreshLayout) {
		activity.loadHistory();
	}
}
