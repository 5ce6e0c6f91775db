package com.telrivo.android;

import android.os.Handler;
import android.os.Message;

/**
 * 全屏广告显示够时间后（消息 1001）进入首页
 */
public class ToutiaoAdHandler extends Handler {
	private ToutiaoFullscreenAdInfoActivity activity;

	public ToutiaoAdHandler(ToutiaoFullscreenAdInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ToutiaoFullscreenAdInfoActivity.MSG_SKIP_AD && !activity.isFinishing())
			activity.skipToMain();
	}
}
