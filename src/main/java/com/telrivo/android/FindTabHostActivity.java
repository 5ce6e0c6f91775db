/*
 * Hosts a tab container whose two radio buttons choose the tab index. setupTabs adds a single tab,
 * at index 0, whose content is CleanActivity. The radio buttons switch tabs through
 * onCheckedChanged.
 */
package com.telrivo.android;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

/**
 * 
 * 发现
 */
public class FindTabHostActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener{
	private final String tag="clean";
	private Intent contentIntent;
	private TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_tabhost_activity);
		// This intent must exist before setupTabs runs, because the tab spec takes it as its
		// content.
		contentIntent=new Intent(this,CleanActivity.class);//暴漫清单
		
		setupTabs();
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking the other radio button also fires this callback, so only the newly checked
		// button acts.
		if(isChecked){
			switch (button.getId()) {
			case R.id.radio_clean:
				//暴漫清单
				tabHost.setCurrentTab(0);
				break;
			case R.id.radio_map:
				//同城暴漫
				tabHost.setCurrentTab(1);
				break;
			}
		}
		
	}
	private void setupTabs(){
		((RadioButton)findViewById(R.id.radio_clean)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_map)).setOnCheckedChangeListener(this);
		
		tabHost=getTabHost();
		TabHost.TabSpec spec=tabHost.newTabSpec(tag);
		// The same tag string serves as both the tab id and its visible label.
		spec.setIndicator(tag, getResources().getDrawable(R.drawable.default_face));
		spec.setContent(contentIntent);
		tabHost.addTab(spec);
	}
	
}
