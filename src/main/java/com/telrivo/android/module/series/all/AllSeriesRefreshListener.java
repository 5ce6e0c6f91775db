/*
 * Maps the refresh layout's two gestures onto the activity: a refresh reloads page one and a
 * load-more requests the page after the current one.
 */
package com.telrivo.android.module.series.all;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

class AllSeriesRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {
    final AllSeriesActivity activity;

    AllSeriesRefreshListener(AllSeriesActivity target) {
        activity = target;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        activity.subscribeEvents();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        activity.reloadFirstPage();
    }
}
