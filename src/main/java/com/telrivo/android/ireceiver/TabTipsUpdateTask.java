package com.telrivo.android.ireceiver;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

/**
 * 在当前页面显示标签的新提醒（通知类提醒，value 不是数字时以 0 的动画类型显示）
 */
public class TabTipsUpdateTask implements Runnable {
	private String tab;
	private String value;
	private int type;
	private Context context;

	public TabTipsUpdateTask(String tab, String value, int type, Context context) {
		this.tab = tab;
		this.value = value;
		this.type = type;
		this.context = context;
	}

	@Override
	public void run() {
		XiaomiReceiver.handMsgInTaskNotices(tab, type, StringUtils.isNumeric(value) ? Integer.parseInt(value) : 0, context);
	}
}
