/*
 * Shows a text screen in one of two modes chosen by the "type" intent extra, with a back control
 * that finishes the activity. Analytics pause and resume hooks are tied to the lifecycle, and
 * EventBus registration spans create to destroy.
 */
package com.lorrono.library;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrono.library.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TextActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		// Registered here and unregistered in onDestroy, so the pair must stay matched.
		EventBus.getDefault().register(this);
		setNightMode(findViewById(R.id.container));
		// A missing extra defaults to 0, which shows the disclaimer text from R.string.mz. Any
		// other value shows the about page, which adds the app icon and the installed versionName
		// read from package info.
		int type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			((TextView) findViewById(R.id.title)).setText("免责声明");
			((TextView) findViewById(R.id.content)).setText(R.string.mz);
		} else {
			((TextView) findViewById(R.id.title)).setText("关于");
			((TextView) findViewById(R.id.name)).setText("示例动漫\nAndroid V" + AppUtils.getPackageInfo(TextActivity.this).versionName);
			((TextView) findViewById(R.id.name)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon, 0, 0);
			((TextView) findViewById(R.id.content)).setText(R.string.about);
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
