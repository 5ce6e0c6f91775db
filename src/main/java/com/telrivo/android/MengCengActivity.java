/*
 * Shows a full-screen guide image chosen by the "from" intent extra ("home", "new_interactive" or
 * "person_info") and closes when the image is tapped; the lifecycle overrides only call super.
 */
package com.telrivo.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;

public class MengCengActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meng_ceng);
		AppUtils.setSystemBarTint(this, R.color.transparent);
		
		ImageView imageView = (ImageView)findViewById(R.id.image);

		// The extra must be present, since calling equals on a null "from" throws before anything
		// is shown.
		final String from = getIntent().getStringExtra("from");
		
		// An unmatched value leaves the image without a background, but tapping it still closes
		// the screen.
		if(from.equals("home")){
			imageView.setBackgroundResource(R.drawable.guide_home);
		}else if(from.equals("new_interactive")){
			imageView.setBackgroundResource(R.drawable.guide_interactive);
		}else if(from.equals("person_info")){
			imageView.setBackgroundResource(R.drawable.guide_my);
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Returns false.
	 */
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
	}
	
}
