package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/** FunsActivity's handler: any message redraws the list. */
public class FunsHandler extends Handler {
	private final FunsActivity activity;

	public FunsHandler(FunsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
	}
}
