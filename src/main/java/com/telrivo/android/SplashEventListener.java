package com.telrivo.android;

import com.lorrono.ads.splash.SplashAd;
import com.umeng.analytics.MobclickAgent;

/**
 * 开屏广告事件：记录统计
 */
public class SplashEventListener implements SplashAd.SplashADEventListener {
	private SplashActivity activity;

	public SplashEventListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onADEvent(int event) {
		MobclickAgent.onEvent(activity, "splash_ad_event", String.valueOf(event));
	}
}
