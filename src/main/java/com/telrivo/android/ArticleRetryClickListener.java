package com.telrivo.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!" of MoviesListActivity: as RetryClickListener, asking MoviesListActivity for the failed page once more. */
public class ArticleRetryClickListener extends RetryClickListener {
	public ArticleRetryClickListener(Object callback, TextView tipView, View footView) {
		super(callback, tipView, footView);
	}

	@Override
	protected void retry(Context screen) {
		((MoviesListActivity) screen).requestArticles(false, true, false);
	}
}
