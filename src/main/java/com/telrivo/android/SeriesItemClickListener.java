package com.telrivo.android;

import android.view.View;
import android.widget.AdapterView;

/** An episode of the series panel plays in place (row 0 is the blank header). */
class SeriesItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoViewActivity activity;

    SeriesItemClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 1;
        if (index < 0 || index >= activity.seriesList.size()) {
            return;
        }
        activity.playEpisode(activity.seriesList.get(index));
        activity.seriesAdapter.notifyDataSetChanged();
        activity.hideSeries();
    }
}
