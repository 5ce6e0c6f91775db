package com.telrivo.android.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** arg1 0: the caches were cleared, so the "clear cache" hint goes away. */
public class MySetHandler extends Handler {
	private final MySetActivity<?> activity;

	public MySetHandler(MySetActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0 && activity.clearCacheTv != null) {
			activity.clearCacheTv.setVisibility(View.GONE);
		}
	}
}
