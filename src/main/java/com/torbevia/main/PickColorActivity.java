/*
 * Shows a palette of ten colour buttons plus a cancel button and returns the picked colour to the
 * activity that started it. Every button uses this activity as its click listener, and onClick
 * maps the clicked view's id to a colour resource. A colour press puts that resource id under the
 * "color" extra of the launching intent, sets RESULT_OK and finishes; cancel finishes without a
 * result.
 */
package com.torbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

public class PickColorActivity extends BaseActivity {
	private Button whiteButton = null;
	private	Button yellowButton = null;
	private Button orangeButton = null;
	private Button redButton = null;
	private Button greenButton = null;
	private Button blueButton = null;
	private Button tealButton = null;
	private Button blackButton = null;
	private Button purpleButton = null;
	private Button pinkButton = null;
	private Button cancelButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		setContentLayout(this,R.layout.activity_pickcolor);
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		
		initView();
		setListener();
		initData();
	}

	public void initView() {
		cancelButton = (Button)findViewById(R.id.cancelButton);
		whiteButton = (Button)findViewById(R.id.whiteButton);
		yellowButton = (Button)findViewById(R.id.yellowButton);
		orangeButton = (Button)findViewById(R.id.orangeButton);
		redButton = (Button)findViewById(R.id.redButton);
		greenButton = (Button)findViewById(R.id.greenButton);
		blueButton = (Button)findViewById(R.id.blueButton);
		tealButton = (Button)findViewById(R.id.tealButton);
		blackButton = (Button)findViewById(R.id.blackButton);
		purpleButton = (Button)findViewById(R.id.purpleButton);
		pinkButton = (Button)findViewById(R.id.pinkButton);
	}

	public void setListener(){
		// Each button, cancel included, routes to onClick below; a button left out here would do
		// nothing when pressed.
		cancelButton.setOnClickListener(this);
		whiteButton.setOnClickListener(this);
		yellowButton.setOnClickListener(this);
		orangeButton.setOnClickListener(this);
		redButton.setOnClickListener(this);
		greenButton.setOnClickListener(this);
		blueButton.setOnClickListener(this);
		tealButton.setOnClickListener(this);
		blackButton.setOnClickListener(this);
		purpleButton.setOnClickListener(this);
		pinkButton.setOnClickListener(this);
	}
	
	/**
	 * Nothing to prepare: initView and setListener alone set up this screen.
	 */
	public void initData() {
	
	}

	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Only forwards to the base class; this screen starts no other activity, so it has no
		// result of its own to handle.
		super.onActivityResult(requestCode, resultCode, data);    
	} 	
	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the colour lookup.
		super.onClick(v);		
		switch (v.getId()) {
		case R.id.cancelButton:
		{			
			// No setResult here, so the caller receives RESULT_CANCELED and no colour extra.
			finish();			
			break;
		}
	
		case R.id.whiteButton:
		{
			Intent intent = getIntent();  
            // The value is the resource id R.color.white, not an ARGB colour; a receiver has to
            // resolve it through resources, for example with getResources().getColor(id).
            intent.putExtra("color", R.color.white);  
            // The reused launching intent also carries back any extras the caller originally
            // passed.
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		// Same pattern as white; only the colour resource id differs, and the same holds for every
		// case down to pink.
		case R.id.yellowButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.yellow);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.orangeButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.orange);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.redButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.red);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.greenButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.green);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.blueButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.blue);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.tealButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.teal);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.blackButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.black);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.purpleButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.purple);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		case R.id.pinkButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("color", R.color.pink);  
            PickColorActivity.this.setResult(RESULT_OK, intent);  
			finish();		
			break;
		}
		
		// Clicks from any other view fall through with no effect.
		default:
			break;
		}
	}
}
