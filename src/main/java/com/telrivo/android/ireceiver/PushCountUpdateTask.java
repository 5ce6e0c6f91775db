package com.telrivo.android.ireceiver;

import android.content.Context;

/**
 * 推送计数改变后刷新各页面的提醒数字
 */
public class PushCountUpdateTask implements Runnable {
	private Context context;

	public PushCountUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		XiaomiReceiver.handeTaskNumUpdate(context);
	}
}
