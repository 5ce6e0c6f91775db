package com.telrivo.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!" of FunsActivity: as RetryClickListener, asking FunsActivity for the failed page once more. */
public class FunsRetryClickListener extends RetryClickListener {
	public FunsRetryClickListener(Object callback, TextView tipView, View footView) {
		super(callback, tipView, footView);
	}

	@Override
	protected void retry(Context screen) {
		((FunsActivity) screen).loadData(false, true, false);
	}
}
