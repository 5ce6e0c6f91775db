package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/** MainTabHostActivity: a delayed message shows the first-start tip. */
public class DelayHandler extends Handler {
	private final MainTabHostActivity activity;

	public DelayHandler(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) activity.showFirstStartTip();
	}
}
