/*
 * Hosts two tabs whose contents are the in-progress and the finished download activities, switched
 * by two radio buttons rather than the tab indicators. Tabs are added as loading first, then
 * finished, so the indexes 0 and 1 used in onCheckedChanged depend on that order. The header back
 * button closes the screen, and the settings button opens ComicSettingActivity.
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

public class MovieLoadingActivity extends TabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private TabHost tabHost;
    private Intent loadingIntent, finishedIntent;
    /**
     * These tags name the tabs and also serve as their indicator labels.
     */
    private final String articleTag = "article";
    private final String findTag = "find";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_load_tab_activity);
        
        // Both intents are built before setupTabs because each TabSpec takes its content from
        // them.
        loadingIntent=new Intent(this,MovieLoadingStatusActivity.class);
        finishedIntent=new Intent(this,MovieFinishedStatusActivity.class);
        setupTabs();
    }
    
    private void setupTabs(){
    	findViewById(R.id.back_btn).setOnClickListener(this);
    	findViewById(R.id.set_btn).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.radio_loading)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_finish)).setOnCheckedChangeListener(this);
        tabHost=getTabHost();
        
        TabHost.TabSpec articleSpec=tabHost.newTabSpec(articleTag);
        articleSpec.setIndicator(articleTag,getResources().getDrawable(R.drawable.default_face));
        articleSpec.setContent(loadingIntent);
        
        TabHost.TabSpec findSpec=tabHost.newTabSpec(findTag);
        findSpec.setIndicator(findTag,getResources().getDrawable(R.drawable.default_face));
        findSpec.setContent(finishedIntent);
        
        tabHost.addTab(articleSpec);
        tabHost.addTab(findSpec);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other, which also calls here with false; only the
        // checked event switches tabs.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_loading:
                    tabHost.setCurrentTab(0);
                    break;
                case R.id.radio_finish:
                    tabHost.setCurrentTab(1);
                    break;
                default:
                    break;
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.set_btn:
			Intent intent = new Intent(this, ComicSettingActivity.class);
            startActivity(intent);
			break;
		default:
			break;
		}
	}
    
    /**
     * Analytics session tracking is paired: onResume starts it and onPause ends it.
     */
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
