package com.sky.manhua.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Message 1, sent once the keyboard has gone down: shows the face panel.
 */
class SmilePanelHandler extends Handler {
	private final NewRecordHelper helper;

	SmilePanelHandler(NewRecordHelper helper) {
		super(Looper.getMainLooper());
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && NewRecordHelper.smailLayout != null) {
			NewRecordHelper.smailLayout.setVisibility(View.VISIBLE);
		}
	}
}
