/*
 * Hosts three tabbed message screens, MsgMsgActivity, NewCommentActivity and MsgInfosActivity,
 * under a TabHost, with three radio buttons that share one TabCheckedListener. onCreate builds the
 * tabs and then shows or hides the comment and info badges from counts stored in the "data"
 * preferences. The radio buttons live in static fields, which onDestroy releases. A separate fans
 * button opens MsgFunsListActivity.
 */
package com.telrivo.android;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class MsgActivity extends TabActivity implements View.OnClickListener {
	
	public static final String TAB_MSG = "msg";
	public static final String TAB_COMMENT = "comment";
	public static final String TAB_INFOS = "infos";
	TabHost tabHost; 
	ImageView commentBadge;
	ImageView infosBadge;
	/**
	 * Static, so these outlive the instance that sets them; onDestroy clears them.
	 */
	private static RadioButton commentRadio;
	private static RadioButton msgRadio;
	private static RadioButton infosRadio;
	
	/**
	 * Built when the activity is constructed, before onCreate; this one listener instance handles
	 * all three buttons.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new TabCheckedListener(MsgActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.msg_activity);
		commentBadge = (ImageView) findViewById(R.id.comment_new_count);
		infosBadge = (ImageView) findViewById(R.id.infos_new_count);
		findViewById(R.id.msg_funs_btn).setOnClickListener(this);
		initTabs();
		refreshBadges();
	}
	
	private void refreshBadges(){
		SharedPreferences spf = getSharedPreferences("data", Context.MODE_PRIVATE);
		// Absent keys read as 0, which hides the badge.
		int comments = spf.getInt("commentCount", 0);
		int infos = spf.getInt("infosCount", 0);
	
		if(comments > 0){
			commentBadge.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			commentBadge.setVisibility(View.INVISIBLE);
		}
		
		if(infos > 0){
			infosBadge.setVisibility(View.VISIBLE);
		}else{
			infosBadge.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the buttons only if they belong to this instance, so destroying an older instance
		// after a newer one has set them leaves the newer ones in place.
		if (commentRadio != null && commentRadio.getContext() == this) {
			commentRadio = null;
			msgRadio = null;
			infosRadio = null;
		}
	}

	private void initTabs(){
		tabHost = getTabHost();
        TabHost.TabSpec spec_msg = tabHost.newTabSpec(TAB_MSG);
        spec_msg.setIndicator(TAB_MSG, getResources().getDrawable(R.drawable.default_face));
        spec_msg.setContent(new Intent(this,MsgMsgActivity.class));
        
        TabHost.TabSpec spec_comment = tabHost.newTabSpec(TAB_COMMENT);
        spec_comment.setIndicator(TAB_COMMENT, getResources().getDrawable(R.drawable.default_face));
        spec_comment.setContent(new Intent(this,NewCommentActivity.class));
        
        TabHost.TabSpec spec_infos = tabHost.newTabSpec(TAB_INFOS);
        spec_infos.setIndicator(TAB_INFOS, getResources().getDrawable(R.drawable.default_face));
        spec_infos.setContent(new Intent(this,MsgInfosActivity.class));

        // Tabs are added in the order msg, comment, infos, so setCurrentTab(0) below opens the msg
        // tab.
        tabHost.addTab(spec_msg);
        tabHost.addTab(spec_comment);
        tabHost.addTab(spec_infos);
    	
    	// The buttons are looked up after the tabs are added, and each is given the shared
    	// checkListener.
    	commentRadio = (RadioButton)findViewById(R.id.msg_comment_btn);
    	commentRadio.setOnCheckedChangeListener(checkListener);
    	msgRadio = (RadioButton)findViewById(R.id.msg_msg_btn);
    	msgRadio.setOnCheckedChangeListener(checkListener);
    	infosRadio = (RadioButton)findViewById(R.id.msg_infos_btn);
    	infosRadio.setOnCheckedChangeListener(checkListener);
    	
    	tabHost.setCurrentTab(0);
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
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.msg_funs_btn:
			// The fans button opens the fans list.
			startActivity(new Intent(this,MsgFunsListActivity.class));
			break;
		}
	}
}
