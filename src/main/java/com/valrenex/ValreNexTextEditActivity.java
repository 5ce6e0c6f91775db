/*
 * Receives the label's text and color as extras, checks the matching palette button and shows the
 * text at the shared size. Color choices update a local field through the radio group listener.
 * The size buttons change ValreNexActivity.textSize directly. Only the add-text button returns a
 * result, holding the text and chosen color; back finishes without one.
 */
package com.valrenex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telrivo.android.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Edits the label text, picks one of seven palette colors and adjusts the shared
 * ValreNexActivity.textSize. It returns text and color as a result.
 */
public class ValreNexTextEditActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private EditText editText;
	private RadioButton blackButton;
	private RadioButton redButton;
	private RadioButton pinkButton;
	private RadioButton purpleButton;
	private RadioButton blueButton;
	private RadioButton cyanButton;
	private RadioButton greenButton;
	
	private int defaultColor;
	private int redColor;
	private int pinkColor;
	private int purpleColor;
	private int blueColor;
	private int cyanColor;
	private int greenColor;
	
	/**
	 * The color returned on add-text. It starts from the incoming extra, black if that is missing,
	 * and then follows the radio group.
	 */
	private int textColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.face_maker_text_edit_activity);
		
		// The colors must be parsed before the extras are read, because defaultColor is the
		// fallback for a missing textColor and the button match below compares against all seven
		// colors.
		initColors();
		
		findViewById(R.id.face_maker_add_text).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.increase_size).setOnClickListener(this);
		findViewById(R.id.decrease_size).setOnClickListener(this);
		
		RadioGroup group = (RadioGroup)findViewById(R.id.color_select_btn);
		group.setOnCheckedChangeListener(this);
		
		blackButton = (RadioButton)findViewById(R.id.black_btn);
		redButton = (RadioButton)findViewById(R.id.red_btn);
		pinkButton = (RadioButton)findViewById(R.id.pink_btn);
		purpleButton = (RadioButton)findViewById(R.id.purple_btn);
		blueButton = (RadioButton)findViewById(R.id.blue_btn);
		cyanButton = (RadioButton)findViewById(R.id.cyan_btn);
		greenButton = (RadioButton)findViewById(R.id.green_btn);
		
		editText = (EditText) findViewById(R.id.face_maker_et);
		editText.setText(getIntent().getStringExtra("text"));
		textColor = getIntent().getIntExtra("textColor", defaultColor);
		editText.setTextColor(textColor);
		editText.setTextSize(ValreNexActivity.textSize);
		
		// Checks the button whose color equals the incoming one. Any color outside the palette
		// checks black.
		if(textColor==defaultColor) {
			clearChecks();
			blackButton.setChecked(true);
		} else if(textColor==redColor) {
			clearChecks();
			redButton.setChecked(true);
		} else if(textColor==pinkColor) {
			clearChecks();
			pinkButton.setChecked(true);
		} else if(textColor==purpleColor) {
			clearChecks();
			purpleButton.setChecked(true);
		} else if(textColor==blueColor) {
			clearChecks();
			blueButton.setChecked(true);
		} else if(textColor==cyanColor) {
			clearChecks();
			cyanButton.setChecked(true);
		} else if(textColor==greenColor) {
			clearChecks();
			greenButton.setChecked(true);
		} else {
			clearChecks();
			blackButton.setChecked(true);
		}
	}
	
	private void initColors() {
		defaultColor = Color.parseColor("#000000");
		redColor = Color.parseColor("#ef2525");
		pinkColor = Color.parseColor("#ef25c7");
		purpleColor = Color.parseColor("#5025ef");
		blueColor = Color.parseColor("#258eef");
		cyanColor = Color.parseColor("#25cbef");
		greenColor = Color.parseColor("#50ef25");
	}
	
	/**
	 * Unchecks all seven buttons, so the one checked next is the only one shown as selected.
	 */
	private void clearChecks() {
		blackButton.setChecked(false);
		redButton.setChecked(false);
		pinkButton.setChecked(false);
		purpleButton.setChecked(false);
		blueButton.setChecked(false);
		cyanButton.setChecked(false);
		greenButton.setChecked(false);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.face_maker_add_text:
			// The intent is used only as result data. setResult delivers it to the caller's
			// onActivityResult.
			Intent intent = new Intent(ValreNexTextEditActivity.this, ValreNexActivity.class);
			intent.putExtra("text", editText.getText().toString());
			intent.putExtra("textColor", textColor);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Size changes go straight to the shared static field. They persist even when the editor
		// is left with back, and ValreNexActivity applies them with the next returned text.
		case R.id.increase_size:
			// No bounds are applied, so each press moves the size by exactly one unit from its
			// current value, e.g. 20 to 21.
			ValreNexActivity.textSize++;
			editText.setTextSize(ValreNexActivity.textSize);
			break;
		case R.id.decrease_size:
			ValreNexActivity.textSize--;
			editText.setTextSize(ValreNexActivity.textSize);
		    break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each palette button to one color from initColors, and the edit field shows the new
		// color at once.
		switch(checkedId) {
		case R.id.black_btn:
			textColor = defaultColor;
			editText.setTextColor(textColor);
			break;
		case R.id.red_btn:
			textColor = redColor;
			editText.setTextColor(textColor);
			break;
		case R.id.pink_btn:
			textColor = pinkColor;
			editText.setTextColor(textColor);
			break;
		case R.id.purple_btn:
			textColor = purpleColor;
			editText.setTextColor(textColor);
			break;
		case R.id.blue_btn:
			textColor = blueColor;
			editText.setTextColor(textColor);
			break;
		case R.id.cyan_btn:
			textColor = cyanColor;
			editText.setTextColor(textColor);
			break;
		case R.id.green_btn:
			textColor = greenColor;
			editText.setTextColor(textColor);
			break;
    	default:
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
