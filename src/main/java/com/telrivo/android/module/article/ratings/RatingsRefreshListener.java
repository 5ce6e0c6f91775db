/*
 * Connects the ratings refresh layout to the activity. A pull-down calls refresh, which fetches
 * page 1, and a pull-up calls loadMore, which fetches the page after the current one.
 */
package com.telrivo.android.module.article.ratings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class RatingsRefreshListener implements OnRefreshLoadMoreListener
{
    final RatingsActivity activity;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.refresh();
    }

    RatingsRefreshListener(RatingsActivity activity) {
        this.activity = activity;
    }
}
