package com.telrivo.android;

import com.google.gson.Gson;
import com.sky.manhua.tool.SeriesLoader;

/**
 * A loaded page of the series: offset 1 (earlier episodes) goes before the list, the others after
 * it; the first load (offset 0) scrolls to the playing video. An empty page removes the footer, a
 * fresh list brings it back.
 */
class SeriesLoadCallback implements SeriesLoader.Callback {
    private final VideoViewActivity activity;
    private final int offset;
    private final boolean refresh;

    SeriesLoadCallback(VideoViewActivity activity, int offset, boolean refresh) {
        this.activity = activity;
        this.offset = offset;
        this.refresh = refresh;
    }

    @Override
    public void onLoaded(String body) {
        activity.seriesLoading = false;
        activity.pullToRefresh.setRefreshing(false);
        if (refresh && activity.footerView != null && activity.lvVideoSeries.getFooterViewsCount() == 0) {
            activity.lvVideoSeries.addFooterView(activity.footerView);
        }
        VideoViewActivity.VideoSeriesResponse response;
        try {
            response = new Gson().fromJson(body, VideoViewActivity.VideoSeriesResponse.class);
        } catch (Exception e) {
            response = null;
        }
        if (response == null || response.data == null || response.data.isEmpty()) {
            if (offset != 1 && activity.footerView != null) {
                activity.lvVideoSeries.removeFooterView(activity.footerView);
            }
            return;
        }
        if (response.title != null) {
            activity.tvVideoSeriesTitle.setText(response.title);
        }
        if (offset == 1) {
            activity.seriesList.addAll(0, response.data);
        } else {
            activity.seriesList.addAll(response.data);
        }
        activity.seriesAdapter.notifyDataSetChanged();
        if (offset == 0) {
            for (int i = 0; i < activity.seriesList.size(); i++) {
                if (activity.seriesList.get(i).id == activity.videoId) {
                    activity.lvVideoSeries.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onFailed() {
        activity.seriesLoading = false;
        activity.pullToRefresh.setRefreshing(false);
    }
}
