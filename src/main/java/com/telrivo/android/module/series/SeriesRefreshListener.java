package com.telrivo.android.module.series;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.e;

/**
 * a loads the next page; b reloads from page 1.
 */
class SeriesRefreshListener implements e {
    final SeriesFragment fragment;

    SeriesRefreshListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(l refreshLayout) {
        fragment.loadMore();
    }

    @Override
    public void b(l refreshLayout) {
        fragment.refresh();
    }
}
