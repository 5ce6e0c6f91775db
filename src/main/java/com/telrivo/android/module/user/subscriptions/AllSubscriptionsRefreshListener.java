/*
 * Passes the refresh layout's pull-down and load-more gestures to the activity's two request
 * methods. The observers of those requests later end each gesture.
 */
package com.telrivo.android.module.user.subscriptions;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

class AllSubscriptionsRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    final AllSubscriptionsActivity activity;

    AllSubscriptionsRefreshListener(AllSubscriptionsActivity activity) {
        this.activity = activity;
    }

    // Loads the next page.
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        activity.subscribeEvents();
    }

    // Reloads from the first page.
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        activity.refreshSeries();
    }
}
