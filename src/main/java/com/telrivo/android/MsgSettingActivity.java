/*
 * Lets the user toggle four message categories and a push-notification switch. The four category
 * checkboxes start from default SharedPreferences values and write each change back immediately
 * through one shared editor. The notification switch starts from a flag read from
 * ApplicationContext.sharepre and does not save that flag itself. Instead it registers or
 * unregisters message push through PushRegistrar on each toggle, and registration is requested
 * again on destroy while it is checked.
 */
package com.telrivo.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.PushRegistrar;
import com.umeng.analytics.MobclickAgent;

public class MsgSettingActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Keys in the default shared preferences. The defaults in onCreate are true for personal
	 * messages and daily recommendations and false for article and system messages.
	 */
	public static final String PERSON_MSG = "person_msg_check";
	public static final String ARTICLE_MSG = "article_msg_check";
	public static final String SYSTEM_MSG = "system_msg_check";
	public static final String DAY_RECOMMEND = "day_recommend_check";
	private SharedPreferences prefs;
	
	private CheckBox personMsgCheck;	
	private CheckBox articleMsgCheck;
	private CheckBox systemMsgCheck;
	private CheckBox dayRecommendCheck;
	private CheckBox notifySwitchCheck;
	
	private boolean personMsgChecked;
	private boolean articleMsgChecked;
	private boolean systemMsgChecked;
	private boolean dayRecommendChecked;
	private boolean notifySwitchOn;
	
	/**
	 * One editor is reused for every change. onCheckedChanged commits after each put, so each
	 * toggle is saved on its own.
	 */
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppUtils.setLight(MsgSettingActivity.this.getWindow());
		setContentView(R.layout.set_msg_setting);
		MobclickAgent.setCatchUncaughtExceptions(true);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		personMsgChecked = prefs.getBoolean(PERSON_MSG, true);
		articleMsgChecked = prefs.getBoolean(ARTICLE_MSG, false);
		systemMsgChecked = prefs.getBoolean(SYSTEM_MSG, false);
		dayRecommendChecked = prefs.getBoolean(DAY_RECOMMEND, true);
		// Read from a different preferences object than the category flags, and never written back
		// in this class.
		notifySwitchOn = ApplicationContext.sharepre.getBoolean("notifacation_switch", false);
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.back_btn).setOnClickListener(this);
		personMsgCheck = (CheckBox) findViewById(R.id.person_msg_check);
		articleMsgCheck = (CheckBox) findViewById(R.id.article_msg_check);
		systemMsgCheck = (CheckBox) findViewById(R.id.system_msg_check);
		dayRecommendCheck = (CheckBox) findViewById(R.id.day_recommend_check);
		
		if(personMsgChecked){
			personMsgCheck.setChecked(true);
		}else{
			personMsgCheck.setChecked(false);
		}
		if(articleMsgChecked){
			articleMsgCheck.setChecked(true);
		}else{
			articleMsgCheck.setChecked(false);
		}
		if(systemMsgChecked){
			systemMsgCheck.setChecked(true);
		}else{
			systemMsgCheck.setChecked(false);
		}
		if(dayRecommendChecked){
			dayRecommendCheck.setChecked(true);
		}else{
			dayRecommendCheck.setChecked(false);
		}
		// Listeners are attached only after the saved states are set. This keeps the initial
		// setChecked calls from writing back to preferences.
		personMsgCheck.setOnCheckedChangeListener(this);
		articleMsgCheck.setOnCheckedChangeListener(this);
		systemMsgCheck.setOnCheckedChangeListener(this);
		dayRecommendCheck.setOnCheckedChangeListener(this);
		
		notifySwitchCheck = (CheckBox) findViewById(R.id.notifa_switch);
		if(notifySwitchOn){
			notifySwitchCheck.setChecked(true);
		}else{
			notifySwitchCheck.setChecked(false);
		}
		// Toggling calls PushRegistrar right away: on registers message push and off unregisters
		// it.
		notifySwitchCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					PushRegistrar.registMessagePush(MsgSettingActivity.this);
				else{
					PushRegistrar.unregistMessagePush();
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the four category ids are handled. Any other button gets no put, but commit still
		// runs.
		switch (buttonView.getId()) {
		case R.id.person_msg_check:
			editor.putBoolean(PERSON_MSG, isChecked);
			break;
		case R.id.article_msg_check:
			editor.putBoolean(ARTICLE_MSG, isChecked);
			break;
		case R.id.system_msg_check:
			editor.putBoolean(SYSTEM_MSG, isChecked);
			break;
		case R.id.day_recommend_check:
			editor.putBoolean(DAY_RECOMMEND, isChecked);
			break;
		}
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Google Analytics screen tracking is started and stopped in onStart and onStop, alongside
	    // the session calls in onResume and onPause.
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

	@Override
	protected void onDestroy() {
		// Push registration is requested on destroy only when the switch shows it on.
		if(notifySwitchCheck.isChecked())
			PushRegistrar.registMessagePush(this);
		super.onDestroy();
	}
	
}
