package com.sky.manhua.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0, sent 500 ms after a helper opened with the input shown: focuses the comment box,
 * brings up the keyboard and switches the bar to keyboard mode.
 */
class InputDelayHandler extends Handler {
	private final NewRecordHelper helper;

	InputDelayHandler(NewRecordHelper helper) {
		super(Looper.getMainLooper());
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && NewRecordHelper.input != null) {
			NewRecordHelper.input.requestFocus();
			NewRecordHelper.showSoftInputFromWindow(NewRecordHelper.activity, NewRecordHelper.input);
			helper.changeToKeybored();
		}
	}
}
