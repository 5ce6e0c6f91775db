/*
 * Holds a two-tab screen that hosts the downloading list and the finished list, each as its own
 * activity. Radio buttons switch tabs by index: 0 is the downloading tab and 1 is the finished
 * tab, which follows the order of addTab. The header has a back button and opens the settings
 * screen.
 */
package com.telrivo.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;

public class ComicLoadingActivity extends TabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private TabHost tabHost;
	private Intent loadingIntent;
	private Intent finishedIntent;

	private final String articleTag = "article";
	private final String findTag = "find";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_load_tab_activity);
		loadingIntent = new Intent(this, ComicLoadingStatusActivity.class);
		finishedIntent = new Intent(this, ComicFinishedStatusActivity.class);
		initTabs();

	}

	private void initTabs() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.set_btn).setOnClickListener(this);
		((RadioButton)findViewById(R.id.radio_loading)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_finish)).setOnCheckedChangeListener(this);
		tabHost = getTabHost();

		TabHost.TabSpec spec = tabHost.newTabSpec(articleTag);
		spec.setIndicator(articleTag, getResources().getDrawable(R.drawable.default_face));
		spec.setContent(loadingIntent);

		TabHost.TabSpec finishedSpec = tabHost.newTabSpec(findTag);
		finishedSpec.setIndicator(findTag, getResources().getDrawable(R.drawable.default_face));
		finishedSpec.setContent(finishedIntent);

		// The order of addTab sets the tab indexes that onCheckedChanged uses.
		tabHost.addTab(spec);
		tabHost.addTab(finishedSpec);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A radio group fires once for the button that is unchecked and once for the one that is
		// checked; only the checked event switches the tab.
		if(isChecked){
			switch(buttonView.getId()){
				case R.id.radio_loading:
					tabHost.setCurrentTab(0);
					break;
				case R.id.radio_finish:
					tabHost.setCurrentTab(1);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
				finish();
				break;
			case R.id.set_btn:
				startActivity(new Intent(this, ComicSettingActivity.class));
				break;
		}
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
