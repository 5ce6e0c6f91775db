package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/** MainTabHostActivity: message 0 rebuilds the screen (dropped again when the screen restarts first). */
public class RestartHandler extends Handler {
	private final MainTabHostActivity activity;

	public RestartHandler(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !activity.isFinishing()) activity.recreate();
	}
}
