package com.telrivo.android.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telrivo.android.R;

/** WantToLorrono's delayed message 1: hides the overlay shown after the QQ number was copied. */
public class DelayedHandler extends Handler {
	private final WantToLorrono activity;

	public DelayedHandler(WantToLorrono activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.findViewById(R.id.transportat_view).setVisibility(View.GONE);
		}
	}
}
