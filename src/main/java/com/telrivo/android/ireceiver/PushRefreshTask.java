package com.telrivo.android.ireceiver;

import android.content.Context;

/**
 * 保存推送数据后刷新各页面的提醒数字
 */
public class PushRefreshTask implements Runnable {
	private Context context;

	public PushRefreshTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		XiaomiReceiver.handeTaskNumUpdate(context);
	}
}
