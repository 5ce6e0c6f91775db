package com.telrivo.android.my;

import com.telrivo.android.util.CacheUtils;

/** Deletes the app's cache folders off the main thread. */
public class ClearCacheTask extends Thread {
	private final MySetActivity<?> activity;

	public ClearCacheTask(MySetActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CacheUtils.clearAllCache(activity.getApplicationContext());
	}
}
