package com.telrivo.android;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulled down: the episodes before the first loaded one load. */
class SeriesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final VideoViewActivity activity;

    SeriesRefreshListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadSeries(false, 1);
    }
}
