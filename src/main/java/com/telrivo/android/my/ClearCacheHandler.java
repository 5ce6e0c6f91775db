package com.telrivo.android.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telrivo.android.R;

/** Message 1, two seconds after clearing: the cover shown meanwhile goes away. */
public class ClearCacheHandler extends Handler {
	private final MySetActivity<?> activity;

	public ClearCacheHandler(MySetActivity<?> activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.findViewById(R.id.transportat_view).setVisibility(View.GONE);
		}
	}
}
