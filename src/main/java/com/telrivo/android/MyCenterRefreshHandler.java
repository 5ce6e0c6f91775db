package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/** MyCenterActivity's refresh handler: any message redraws the works list. */
public class MyCenterRefreshHandler extends Handler {
	private final MyCenterActivity activity;

	public MyCenterRefreshHandler(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.articleAdapter != null) activity.articleAdapter.notifyDataSetChanged();
	}
}
