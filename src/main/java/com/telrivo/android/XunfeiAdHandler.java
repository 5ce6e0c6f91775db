package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/**
 * 全屏广告显示够时间后（消息 1001）进入首页
 */
public class XunfeiAdHandler extends Handler {
	private XunfeiFullscreenAdInfoActivity activity;

	public XunfeiAdHandler(XunfeiFullscreenAdInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == XunfeiFullscreenAdInfoActivity.MSG_SKIP_AD && !activity.isFinishing())
			activity.skipToMain();
	}
}
