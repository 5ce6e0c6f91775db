package com.telrivo.android;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** SendMsgActivity: shortly after the screen shows, opens the soft keyboard on the note input. */
public class ShowSoftInputTask extends TimerTask {
	private final SendMsgActivity activity;
	private final InputMethodManager imm;

	public ShowSoftInputTask(SendMsgActivity activity, InputMethodManager imm) {
		this.activity = activity;
		this.imm = imm;
	}

	@Override
	public void run() {
		imm.showSoftInput(activity.messageInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
