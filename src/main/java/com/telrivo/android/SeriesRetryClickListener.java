package com.telrivo.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!" of MoviesSeriesActivity: as RetryClickListener, asking MoviesSeriesActivity for the failed page once more. */
public class SeriesRetryClickListener extends RetryClickListener {
	public SeriesRetryClickListener(Object callback, TextView tipView, View footView) {
		super(callback, tipView, footView);
	}

	@Override
	protected void retry(Context screen) {
		((MoviesSeriesActivity) screen).requestSeries(false, true, false);
	}
}
