package com.telrivo.android.ireceiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 在主线程上处理一条通知的点击：与点击小米推送通知相同
 */
public class NotificationClickTask implements Runnable {
	private MiPushMessage message;
	private Context context;

	public NotificationClickTask(MiPushMessage message, Context context) {
		this.message = message;
		this.context = context;
	}

	@Override
	public void run() {
		new XiaomiReceiver().onNotificationMessageClicked(context, message);
	}
}
