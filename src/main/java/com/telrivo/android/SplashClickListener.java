package com.telrivo.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrono.ads.splash.SplashAd;

/**
 * 开屏广告点击：打开广告链接
 */
public class SplashClickListener implements SplashAd.SplashADClickListener {
	private SplashActivity activity;

	public SplashClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onADClick(String url) {
		if (TextUtils.isEmpty(url))
			return;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
