package com.telrivo.android.fragment;

import com.sky.manhua.view.EndlessRecyclerOnScrollListener;

/** Asks PopularutyChartsFragment for its next page when the list nears its end. */
public class LoadMoreScrollListener extends EndlessRecyclerOnScrollListener {
    private final PopularutyChartsFragment fragment;

    public LoadMoreScrollListener(PopularutyChartsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.loading || fragment.discoveryBaoEntity == null) return;
        fragment.page++;
        fragment.loadData(false);
    }
}
