package com.telrivo.android.ireceiver;

import android.content.Context;

/**
 * 保存推送数据后刷新各页面的提醒数字
 */
public class PushRefreshTask extends PushCountUpdateTask {
	public PushRefreshTask(Context context) {
		super(context);
	}
}
