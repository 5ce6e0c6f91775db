package com.telrivo.android;

import android.view.View;

/** After the first layout pass the series button shows. */
class SeriesTopRunnable implements Runnable {
    private final VideoViewActivity activity;

    SeriesTopRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tvSeriesTop.setVisibility(View.VISIBLE);
    }
}
