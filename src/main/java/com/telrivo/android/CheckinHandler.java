package com.telrivo.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** CheckinActivity's handler: message 1 hides the "checked in" note a while after a check-in showed it. */
public class CheckinHandler extends Handler {
	private final CheckinActivity activity;

	public CheckinHandler(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && activity.checkinSuccessToast != null) activity.checkinSuccessToast.setVisibility(View.GONE);
	}
}
