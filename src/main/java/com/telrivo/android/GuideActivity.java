package com.telrivo.android;

import android.os.Bundle;

/**
 * 首次启动的引导页（SplashActivity）：MengCengActivity 的首页引导，点击关闭
 */
public class GuideActivity extends MengCengActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("from", "home");
		super.onCreate(savedInstanceState);
	}
}
