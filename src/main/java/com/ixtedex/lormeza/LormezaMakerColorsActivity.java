/*
 * Lets the user choose a pen colour with a ColorPickerView and hands it back to the caller. The
 * starting colour is read from the shared preference lormezaMakerLastColor, or black when it is
 * absent, and the last-colour swatch restores it. Confirming stores the current colour under that
 * key and returns it as the pickedColor extra. The result code is
 * LormezaMakerDrawingActivity.REQUEST_CODE_COLOR, the value that activity's onActivityResult
 * tests.
 */
package com.ixtedex.lormeza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class LormezaMakerColorsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * This is the value the confirm button saves and returns. It starts as lastColor.
	 */
	int currentColor;
	private int lastColor;
	ImageView currentColorView;
	private RelativeLayout colorLayout;
	private ImageView lastColorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setSystemBarAppColor(this);
		setContentView(R.layout.activity_lormeza_colors);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.sure_btn).setOnClickListener(this);

		// LormezaMakerDrawingActivity writes its pen colour to this same key in onDestroy, so the
		// value is whichever of the two screens saved last.
		lastColor = ApplicationContext.sharepre.getInt(
				"lormezaMakerLastColor", Color.BLACK);
		currentColor = lastColor;

		lastColorView = (ImageView) findViewById(R.id.last_color);
		lastColorView.setOnClickListener(this);
		lastColorView.setBackgroundColor(currentColor);
		currentColorView = (ImageView) findViewById(R.id.current_color);

		ColorPickerView colorPickerView = new ColorPickerView(this,
				ApplicationContext.dHeight, ApplicationContext.dWidth);
		colorPickerView.setmListener(new ColorPickListener(this));
		colorLayout = (RelativeLayout) findViewById(R.id.color_layout);
		colorLayout.addView(colorPickerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sure_btn:
			SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
			editor.putInt("lormezaMakerLastColor", currentColor);
			// commit writes synchronously, so the colour is stored before the result is returned.
			editor.commit();
			Intent data = new Intent();
			data.putExtra("pickedColor", currentColor);
			setResult(LormezaMakerDrawingActivity.REQUEST_CODE_COLOR, data);
			finish();
			break;
		case R.id.last_color:
			currentColor = lastColor;
			currentColorView.setBackgroundColor(currentColor);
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
