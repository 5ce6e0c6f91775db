package com.telrivo.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** The settings' "app recommendations": a titled page with a way back (no recommendations are known here). */
public class AppRecommendActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		findViewById(R.id.app_recommend_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
