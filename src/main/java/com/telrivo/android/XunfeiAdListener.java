package com.telrivo.android;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

/**
 * 讯飞全屏广告：拿到广告就显示并记录曝光，三秒后进入首页；没有广告直接进入首页
 */
public class XunfeiAdListener implements IFLYNativeListener {
	private XunfeiFullscreenAdInfoActivity activity;

	public XunfeiAdListener(XunfeiFullscreenAdInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onADLoaded(List<NativeADDataRef> ads) {
		if (ads == null || ads.isEmpty()) {
			activity.skipToMain();
			return;
		}
		ads.get(0).onExposured(activity.adLayout);
		activity.adHandler.sendEmptyMessageDelayed(XunfeiFullscreenAdInfoActivity.MSG_SKIP_AD, 3000);
	}

	@Override
	public void onAdFailed(AdError error) {
		activity.skipToMain();
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
	}
}
