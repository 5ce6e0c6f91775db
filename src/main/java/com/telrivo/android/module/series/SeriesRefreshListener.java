/*
 * Passes the refresh layout's pull-down and pull-up events to SeriesFragment.refresh and loadMore.
 */
package com.telrivo.android.module.series;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class SeriesRefreshListener implements OnRefreshLoadMoreListener {
    final SeriesFragment fragment;

    SeriesRefreshListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fragment.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.refresh();
    }
}
