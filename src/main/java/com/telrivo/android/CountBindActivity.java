/*
 * Shows an account-binding settings screen with a back button and four account buttons, keeps the
 * screen bright, and reports lifecycle events to two analytics tools. Every button registers this
 * activity as its listener, but onClick acts only on the back button, which closes the screen.
 */
package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class CountBindActivity extends Activity implements View.OnClickListener {
	private Button lormezaCountButton;
	private Button sinaCountButton;
	private Button tencentCountButton;
	private Button renrenCountButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设定屏幕高亮
		AppUtils.setLight(getWindow());
		setContentView(R.layout.set_count_setting	);
		// Error reporting on, once per creation, after the content view is set.
		MobclickAgent.setCatchUncaughtExceptions(true);
		initViews();
	}

	/**
	 * 初始化xml views
	 */
	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		lormezaCountButton  = (Button) findViewById(R.id.lormeza_count_btn);
		sinaCountButton  = (Button) findViewById(R.id.sina_count_btn);
		tencentCountButton  = (Button) findViewById(R.id.tencen_count_btn);
		renrenCountButton  = (Button) findViewById(R.id.renren_count_btn);
		lormezaCountButton.setOnClickListener(this);
		sinaCountButton.setOnClickListener(this);
		tencentCountButton.setOnClickListener(this);
		renrenCountButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from the four account buttons reach here and fall through with no effect.
		if (v.getId() == R.id.back_btn) {
			finish();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Tracker start and stop pair with onStart and onStop, and the other agent pairs with
		// onResume and onPause.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
