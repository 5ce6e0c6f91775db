package com.telrivo.android.module.article.ratings;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

/**
 * Routes callback a to loadMore and callback b to refresh on the activity.
 */
class RatingsRefreshListener implements e
{
    final RatingsActivity activity;

    @Override
    public void a(l refreshLayout) {
        this.activity.loadMore();
    }

    @Override
    public void b(l refreshLayout) {
        this.activity.refresh();
    }

    RatingsRefreshListener(RatingsActivity activity) {
        this.activity = activity;
    }
}
