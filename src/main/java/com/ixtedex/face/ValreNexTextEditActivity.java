/*
 * Lets the user edit one text caption, pick one of seven fixed colors and change the shared text
 * size, then returns the text, the color and the unchanged x and y position to the maker screen
 * that the classType extra names. onCreate reads the incoming extras (text, textColor, x, y,
 * mClassType, update) and preselects the matching color button. Later radio taps update textColor
 * through onCheckedChanged. Confirming builds the result intent with buildResultIntent and sets
 * result code 1008 when the update extra was true, otherwise 1001, while the bar's back button
 * cancels. Size taps write straight into the static ValreNexActivity.textSize, so the new size
 * outlives this screen.
 */
package com.ixtedex.face;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.telrivo.android.systembar.ActivityAssist;
import com.ixtedex.lormeza.LormezaMakerActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ValreNexTextEditActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Seven radio buttons, one per palette entry; uncheckAllColors resets every one of them before
	 * a single one is checked.
	 */
	RadioButton blackButton;
	private RadioButton redButton;
	private RadioButton pinkButton;
	private RadioButton purpleButton;
	private RadioButton blueButton;
	private RadioButton cyanButton;
	private RadioButton greenButton;

	View colorSizeLayout;

	private EditText editText;
	/**
	 * Current ARGB caption color; it starts from the textColor extra and then follows each radio
	 * selection.
	 */
	private int textColor;
	/**
	 * Caption position passed in and echoed back unchanged; it is -1 when the caller sent none.
	 */
	private int textX;
	private int textY;
	/**
	 * True only when the caller passed update=true; it picks result code 1008 over 1001 on
	 * confirm.
	 */
	private boolean update;
	private int blackColor;
	private int redColor;
	private int pinkColor;
	private int purpleColor;
	private int blueColor;
	private int cyanColor;
	private int greenColor;
	/**
	 * Holds LORMEZA_MAKER, FACE_MAKER or any other int the caller sent; buildResultIntent uses it
	 * to choose the activity class named in the result.
	 */
	private int classType;
	public static final int LORMEZA_MAKER = 1;
	public static final int FACE_MAKER = 2;
	Intent resultIntent;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.face_maker_text_edit_activity);
		// The palette has to be parsed before the textColor extra is read, because blackColor is
		// its default; before this call every color field is 0.
		initColors();
		if (AppUtils.canImm()) {
			findViewById(R.id.root_view).setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
			ActivityAssist.assistActivity(this);
		}
		TextView publishButton = (TextView) findViewById(R.id.my_publish_btn);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setText("确认");
		publishButton.setOnClickListener(this);
		findViewById(R.id.my_back_btn).setOnClickListener(this);
		findViewById(R.id.my_back_btn).setVisibility(View.VISIBLE);

		findViewById(R.id.increase_size).setOnClickListener(this);
		findViewById(R.id.decrease_size).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.color_select_btn)).setOnCheckedChangeListener(this);
		blackButton = (RadioButton) findViewById(R.id.black_btn);
		redButton = (RadioButton) findViewById(R.id.red_btn);
		pinkButton = (RadioButton) findViewById(R.id.pink_btn);
		purpleButton = (RadioButton) findViewById(R.id.purple_btn);
		blueButton = (RadioButton) findViewById(R.id.blue_btn);
		cyanButton = (RadioButton) findViewById(R.id.cyan_btn);
		greenButton = (RadioButton) findViewById(R.id.green_btn);

		editText = (EditText) findViewById(R.id.face_maker_et);
		colorSizeLayout = findViewById(R.id.color_size_layout);
		editText.setText(getIntent().getStringExtra("text"));
		// Puts the cursor after the last character, so typing continues at the end of the existing
		// caption.
		editText.setSelection(editText.getText().length());
		textColor = getIntent().getIntExtra("textColor", blackColor);
		textX = getIntent().getIntExtra("x", -1);
		textY = getIntent().getIntExtra("y", -1);
		classType = getIntent().getIntExtra("mClassType", FACE_MAKER);
		update = getIntent().getBooleanExtra("update", false);
		editText.setTextColor(textColor);
		// Text size is the static field on ValreNexActivity, so the size buttons here change it
		// for that screen too.
		editText.setTextSize(ValreNexActivity.textSize);
		// Matches the incoming color against the palette in order; any value outside it, for
		// example 0xFF123456, falls through to the last branch and checks the black button.
		if (textColor == blackColor) {
			uncheckAllColors();
			blackButton.setChecked(true);
		} else if (textColor == redColor) {
			uncheckAllColors();
			redButton.setChecked(true);
		} else if (textColor == pinkColor) {
			uncheckAllColors();
			pinkButton.setChecked(true);
		} else if (textColor == purpleColor) {
			uncheckAllColors();
			purpleButton.setChecked(true);
		} else if (textColor == blueColor) {
			uncheckAllColors();
			blueButton.setChecked(true);
		} else if (textColor == cyanColor) {
			uncheckAllColors();
			cyanButton.setChecked(true);
		} else if (textColor == greenColor) {
			uncheckAllColors();
			greenButton.setChecked(true);
		} else {
			uncheckAllColors();
			blackButton.setChecked(true);
		}
		colorSizeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ColorLayoutListener(this));
	}

	/**
	 * Fills the seven palette fields from hex strings; the same values are compared in onCreate
	 * and assigned in onCheckedChanged.
	 */
	private void initColors() {
		blackColor = Color.parseColor("#000000");
		redColor = Color.parseColor("#ef2525");
		pinkColor = Color.parseColor("#ef25c7");
		purpleColor = Color.parseColor("#5025ef");
		blueColor = Color.parseColor("#258eef");
		cyanColor = Color.parseColor("#25cbef");
		greenColor = Color.parseColor("#50ef25");
	}

	private void uncheckAllColors() {
		blackButton.setChecked(false);
		redButton.setChecked(false);
		pinkButton.setChecked(false);
		purpleButton.setChecked(false);
		blueButton.setChecked(false);
		cyanButton.setChecked(false);
		greenButton.setChecked(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			buildResultIntent();
			finish();
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Extra keys match the ones read in onCreate, so the caller can reopen this screen with the
	 * same intent data. An unknown classType targets ValreNexActivity.
	 */
	private void buildResultIntent() {
		switch (classType) {
			case FACE_MAKER :
				resultIntent = new Intent(ValreNexTextEditActivity.this, ValreNexActivity.class);
				break;
			case LORMEZA_MAKER :
				resultIntent = new Intent(ValreNexTextEditActivity.this, LormezaMakerActivity.class);
				break;
			default :
				resultIntent = new Intent(ValreNexTextEditActivity.this, ValreNexActivity.class);
		}

		// The extras are filled from the live field and the current textColor; x and y go back
		// exactly as received, so a caption that came in with x = -1 returns -1.
		resultIntent.putExtra("text", editText.getText().toString());
		resultIntent.putExtra("textColor", textColor);
		resultIntent.putExtra("x", textX);
		resultIntent.putExtra("y", textY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_back_btn :
				// The bar's back button drops the edits and reports RESULT_CANCELED with no data.
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.increase_size :
				// No bound is checked: each tap moves the shared size by one unit, for example 20
				// to 21, and setTextSize reads that value as sp.
				ValreNexActivity.textSize++;
				editText.setTextSize(ValreNexActivity.textSize);
				break;
			case R.id.decrease_size :
				ValreNexActivity.textSize--;
				editText.setTextSize(ValreNexActivity.textSize);
				break;
			case R.id.my_publish_btn :
				buildResultIntent();
				// update=false yields result code 1001 and update=true yields 1008, both carrying
				// the same extras.
				if (!update) {
					setResult(1001, resultIntent);
				} else {
					setResult(1008, resultIntent);
				}
				finish();
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids outside the seven buttons, including -1 when the group is cleared, leave textColor
		// unchanged.
		switch (checkedId) {
			case R.id.black_btn :
				textColor = blackColor;
				editText.setTextColor(textColor);
				break;
			case R.id.red_btn :
				textColor = redColor;
				editText.setTextColor(textColor);
				break;
			case R.id.pink_btn :
				textColor = pinkColor;
				editText.setTextColor(textColor);
				break;
			case R.id.purple_btn :
				textColor = purpleColor;
				editText.setTextColor(textColor);
				break;
			case R.id.blue_btn :
				textColor = blueColor;
				editText.setTextColor(textColor);
				break;
			case R.id.cyan_btn :
				textColor = cyanColor;
				editText.setTextColor(textColor);
				break;
			case R.id.green_btn :
				textColor = greenColor;
				editText.setTextColor(textColor);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause below are called as a pair for
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
