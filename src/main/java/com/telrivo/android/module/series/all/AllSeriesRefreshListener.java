package com.telrivo.android.module.series.all;

import com.scwang.smartrefresh.layout.a.l;

/**
 * Forwards the refresh layout's two callbacks to the activity.
 */
class AllSeriesRefreshListener implements com.scwang.smartrefresh.layout.d.e {
    final AllSeriesActivity activity;

    AllSeriesRefreshListener(AllSeriesActivity target) {
        activity = target;
    }

    @Override
    public void a(l layout) {
        activity.subscribeEvents();
    }

    @Override
    public void b(l layout) {
        activity.reloadFirstPage();
    }
}
