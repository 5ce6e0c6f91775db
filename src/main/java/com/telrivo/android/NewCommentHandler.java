package com.telrivo.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/** Word of new comments (Constant.newCommHandler): the main screen refreshes its tabs, the comment screen reloads its list. */
public class NewCommentHandler extends Handler {
	private final Activity activity;

	public NewCommentHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) return;
		if (activity instanceof MainTabHostActivity) ((MainTabHostActivity) activity).refreshTabs();
		else if (activity instanceof NewCommentActivity) ((NewCommentActivity) activity).loadComments(true);
	}
}
