package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** PendActivity ("PendActivity.refresh"): the work's review result (extra "result") is shown. */
public class RefreshReceiver extends BroadcastReceiver {
	private final PendActivity activity;

	public RefreshReceiver(PendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.article.setPendResult(intent.getIntExtra("result", activity.article.getPendResult()));
		activity.updateResultView();
	}
}
