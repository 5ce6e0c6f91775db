/*
 * Settings screen for the comic reader: shows how much space the zoom and large image caches use
 * and how much is still free, and a Wi-Fi auto-load checkbox stored as "comic_wifi_auto_load" in
 * the shared preferences, on by default. The sizes are computed in an AsyncTask and written to the
 * views through runOnUiThread. Both analytics trackers are started and stopped with the activity's
 * lifecycle.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ComicSettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	TextView usedSizeText, availableSizeText;

	private CheckBox wifiAutoLoadCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_set_activity);
		MobclickAgent.setCatchUncaughtExceptions(true);
		AppUtils.setLight(getWindow());
		initView();
	}
	
	private void initView(){
		findViewById(R.id.back_btn).setOnClickListener(this);
		usedSizeText = (TextView)findViewById(R.id.used_size_total);
		availableSizeText = (TextView)findViewById(R.id.available_size_total);
		// Placeholders shown until loadCacheSize finishes.
		usedSizeText.setText("0.0 M");
		availableSizeText.setText("0.0 M");
		
		wifiAutoLoadCheck = (CheckBox)findViewById(R.id.wifi_auto_load_check);
		// The listener is set before setChecked, so turning the box on fires onCheckedChanged and
		// writes true back; setChecked(false) on a box that is already unchecked fires nothing.
		wifiAutoLoadCheck.setOnCheckedChangeListener(this);
		
		if(ApplicationContext.sharepre.getBoolean("comic_wifi_auto_load", true)){
			wifiAutoLoadCheck.setChecked(true);
		}else{
			wifiAutoLoadCheck.setChecked(false);
		}
		loadCacheSize();
	}
	

	private void loadCacheSize(){
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				Logger.i("test","loadCacheSize");
				// Integer division by 1024 drops any remainder.
				long zoom = AppUtils.getZoomSize(ComicSettingActivity.this) / 1024;
				long large = AppUtils.getLargeSize(ComicSettingActivity.this) / 1024;
				
				Logger.i("test","zoom = " + zoom + "   large = " + large);
				// Divided as a double, so the fraction is kept: 2048 + 512 KB gives 2.5.
				final double used = (zoom + large) / 1024.0;
				// Free space is getAvailaleSize minus both cache sizes, divided by 1024.0 so the
				// fraction is kept.
				final double avai = (AppUtils.getAvailaleSize() - (zoom + large)) / 1024.0;
				// The TextViews are set on the UI thread, not in doInBackground.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						usedSizeText.setText(AppUtils.formatFileSize(used));
						availableSizeText.setText(AppUtils.formatFileSize(avai));
					}
				});
				return null;
			}	
		}.execute();
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn : this.finish();
		break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.wifi_auto_load_check :
			// Stores the box's new state under the same key that initView reads.
			SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
			if(isChecked){
				editor.putBoolean("comic_wifi_auto_load", true);
				editor.commit();
			}else{
				editor.putBoolean("comic_wifi_auto_load", false);
				editor.commit();
			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracker's start and stop calls are paired in onStart and onStop.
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
