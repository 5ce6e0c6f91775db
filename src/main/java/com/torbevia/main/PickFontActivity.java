/*
 * Lets the user choose one of six fonts and returns the font's asset file name to the activity
 * that started it. initView finds the six font buttons and cancel, setListener routes them to
 * onClick, and initData draws each button in its own typeface loaded from the app's assets.
 * fontFileNames ties these together: the same index picks the typeface a button is drawn in and
 * the name it returns, so the entry order must match the button order in both initData and
 * onClick.
 */
package com.torbevia.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.telrivo.android.R;
import com.sky.manhua.tool.AppUtils;

public class PickFontActivity extends BaseActivity {
	private Button cancelButton = null;
	private Button classicButton = null;
	private Button futuraButton = null;
	private Button baskervilleButton = null;
	private Button noteworthyButton = null;
	private Button helveticaButton = null;
	private Button optimaButton = null;
	
	/**
	 * Asset paths passed to Typeface.createFromAsset and returned as the "fontname" extra; index 0
	 * goes with classic, 1 futura, 2 baskerville, 3 noteworthy, 4 helvetica, 5 optima.
	 */
	String fontFileNames[] = { "Arial Bold.ttf","Futura.ttc",
			"Baskerville.ttc","Noteworthy.ttc",
			"Helvetica Bold.ttf","Optima.ttc" 
			};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		setContentLayout(this,R.layout.activity_pickfont);
		super.onCreate(savedInstanceState);
		
		AppUtils.setLight(getWindow());
		// Makes the window full screen, hiding the status bar; this runs after setLight has been
		// applied.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		setListener();
		initData();
	}

	public void initView() {
		cancelButton = (Button)findViewById(R.id.cancelButton);
		classicButton = (Button)findViewById(R.id.classicButton);
		futuraButton = (Button)findViewById(R.id.futuraButton);
		baskervilleButton = (Button)findViewById(R.id.baskervilleButton);
		noteworthyButton = (Button)findViewById(R.id.noteworthyButton);
		helveticaButton = (Button)findViewById(R.id.helveticaButton);
		optimaButton = (Button)findViewById(R.id.optimaButton);
	}

	public void setListener(){
			
		classicButton.setOnClickListener(this);
		futuraButton.setOnClickListener(this);
		baskervilleButton.setOnClickListener(this);
		noteworthyButton.setOnClickListener(this);
		helveticaButton.setOnClickListener(this);
		optimaButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	public void initData() {
		
		// Each button previews its own font; every typeface is loaded afresh on each onCreate and
		// nothing is cached between visits.
		Typeface classicTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[0]);
		classicButton.setTypeface(classicTypeface);
		
		Typeface futuraTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[1]);
		futuraButton.setTypeface(futuraTypeface);
		
		Typeface baskervilleTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[2]);
		baskervilleButton.setTypeface(baskervilleTypeface);
		
		Typeface noteworthyTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[3]);
		noteworthyButton.setTypeface(noteworthyTypeface);
		
		Typeface helveticaTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[4]);
		helveticaButton.setTypeface(helveticaTypeface);
		
		Typeface optimaTypeface = Typeface.createFromAsset(getAssets(), fontFileNames[5]);
		optimaButton.setTypeface(optimaTypeface);
	}

	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Only forwards to the base class; this screen starts no other activity.
		super.onActivityResult(requestCode, resultCode, data);    
	} 	
	@Override
	public void onClick(View v) {
		super.onClick(v);		
		switch (v.getId()) {
		case R.id.cancelButton:
		{			
			// Finishing without setResult leaves the caller with RESULT_CANCELED and no fontname
			// extra.
			finish();			
			break;
		}
			
		case R.id.classicButton:
		{
			Intent intent = getIntent();  
            // Returns the file name rather than a Typeface, for example "Futura.ttc" for the
            // futura button; a receiver can load the same font with createFromAsset on this name.
            intent.putExtra("fontname", fontFileNames[0]);  
            // As with the colour picker, the launching intent is reused, so its original extras
            // return too.
            PickFontActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		case R.id.futuraButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("fontname", fontFileNames[1]);  
            PickFontActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		case R.id.baskervilleButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("fontname", fontFileNames[2]);  
            PickFontActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		case R.id.noteworthyButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("fontname", fontFileNames[3]);  
            PickFontActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		case R.id.helveticaButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("fontname", fontFileNames[4]);  
            PickFontActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		case R.id.optimaButton:
		{
			Intent intent = getIntent();  
            intent.putExtra("fontname", fontFileNames[5]);  
            PickFontActivity.this.setResult(RESULT_OK, intent);  
			finish();
			break;
		}
		// Clicks with any other id are ignored.
		default:
			break;
		}
	}
}
