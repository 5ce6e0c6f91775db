/*
 * Connects the fragment's pull-to-refresh to loadRecommend. onLoadMore does nothing, and the
 * fragment keeps load-more turned off.
 */
package com.telrivo.android.module.recommend;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class RecommendRefreshListener implements OnRefreshLoadMoreListener {
    final RecommendFragment fragment;

    RecommendRefreshListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadRecommend();
    }
}
