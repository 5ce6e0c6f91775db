package com.telrivo.android;

import android.widget.AbsListView;

/**
 * Scrolled to the end of the series list: the episodes after the last loaded one load
 * (VideoViewActivity), or the next page of the channel's series (ChannelDetailsActivity's grid).
 */
class SeriesScrollListener implements AbsListView.OnScrollListener {
    private final VideoViewActivity activity;
    private final ChannelDetailsActivity channel;

    SeriesScrollListener(VideoViewActivity activity) {
        this.activity = activity;
        this.channel = null;
    }

    SeriesScrollListener(ChannelDetailsActivity channel) {
        this.activity = null;
        this.channel = channel;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (channel != null && scrollState == SCROLL_STATE_IDLE && !channel.seriesLoading && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            channel.seriesPage++;
            channel.loadSeriesList(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity != null && !activity.seriesLoading && activity.seriesList.size() > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadSeries(false, -1);
        }
    }
}
