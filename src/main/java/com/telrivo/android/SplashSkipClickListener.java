package com.telrivo.android;

import com.lorrono.ads.splash.SplashAd;

/**
 * 开屏跳过按钮：直接结束开屏
 */
public class SplashSkipClickListener implements SplashAd.SplashADSkipClickListener {
	private SplashActivity activity;

	public SplashSkipClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSkipClick() {
		activity.onSplashDismissed();
	}
}
