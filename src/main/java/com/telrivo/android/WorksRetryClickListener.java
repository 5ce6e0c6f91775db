package com.telrivo.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!" of MyCenterActivity: as RetryClickListener, asking MyCenterActivity for the failed page once more. */
public class WorksRetryClickListener extends RetryClickListener {
	public WorksRetryClickListener(Object callback, TextView tipView, View footView) {
		super(callback, tipView, footView);
	}

	@Override
	protected void retry(Context screen) {
		((MyCenterActivity) screen).loadData(false, false, false);
	}
}
