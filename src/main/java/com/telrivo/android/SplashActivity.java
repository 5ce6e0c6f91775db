/*
 * Shows the launch splash inside splash_layout through SplashAd. This activity supplies the show
 * and dismiss callbacks and the logo views, while separate listener objects handle the skip
 * button, ad clicks and ad events. When the splash is dismissed, the first launch also opens
 * GuideActivity, and the activity finishes in both cases.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.ads.log.AdLogManager;
import com.lorrono.ads.splash.SplashAd;
import com.lorrono.ads.splash.listener.SplashLogoViewCreater;
import com.lorrono.ads.splash.listener.SplashShowListener;
import com.sky.manhua.entity.Constant;
import com.sky.manhua.tool.ActivityIdManager;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity implements SplashShowListener, SplashLogoViewCreater {

	private ViewGroup      splashContainer;
	private SplashAd splashAd;

	/**
	 * 创建活动，初始化开屏逻辑
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		AppUtils.setSystemBarTint(this, R.color.transparent);
		/** 重新开始广告日志记录 */
		AdLogManager.restartLogRecord();
		// The container must be found before the builder runs, because it is passed in as the
		// place where the splash is drawn.
		this.splashContainer = (ViewGroup) findViewById(R.id.splash_layout);
		/** 设置参数 */
		splashAd = new SplashAd.Builder(this).setSplashContainer(splashContainer)
				.setSplashShowListener(this)/** 监听开屏页面显示与删除 */
				.setSplashLogoViewCreater(this)/** 设置Logo视图的代理 */
				.setSplashADSkipClickListener(new SplashSkipClickListener(this))/** 设置内置跳过按钮的点击处理 */
				.setSplashADClickListener(new SplashClickListener(this))/** 设置广告点击处理 */
				.setSplashADEventListener(new SplashEventListener(this))/** 设置广告事件监听 */
				.create();
		/** 开始显示启动页面 */
		splashAd.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ActivityIdManager.initActivityIds();
	}

	@Override
	protected void onPause() {
		// Sets the flag before the superclass pause, so it is already true when the splash leaves
		// the foreground for any reason.
		Constant.SplashEnd = true;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSplashShow() {

	}

	@Override
	public void onSplashDismissed() {
		SharedPreferences prefs = getSharedPreferences("data",
				Context.MODE_PRIVATE);
		// The key is missing on first launch, so the default true selects the first-run path
		// exactly once.
		boolean isFirst = prefs.getBoolean(
				"GuideActivityShowInMainTabHostActivity", true);
		if (isFirst) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("GuideActivityShowInMainTabHostActivity", false);
			// commit writes the false flag synchronously before GuideActivity starts, so a later
			// launch goes straight to finish.
			editor.commit();
			startActivity(new Intent(this, GuideActivity.class));
		}
		this.finish();
	}


	@Override
	public View creatSplashFullscreenLogoView() {
		// Returning null supplies no fullscreen logo; only the bottom logo layout below is used.
		return null;
	}

	@Override
	public View creatSplashButtomLogoView(int screenWidth) {
		return View.inflate(this, R.layout.view_splash_logo_buttom, null);
	}

}
