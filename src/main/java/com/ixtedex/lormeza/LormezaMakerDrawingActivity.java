/*
 * Runs the drawing screen around a LormezaMakerDrawView laid on the drawing paper. Its buttons
 * switch between pen and eraser, clear the canvas, open LormezaMakerColorsActivity for a colour,
 * and slide a config panel with width and alpha seek bars in or out. A tap above or below the open
 * panel also closes it. Confirming crops the drawing, places it in
 * LormezaMakerActivity.mDrawingBitmap and returns its offset as x and y extras. Pen colour, width
 * and alpha-bar progress are saved to shared preferences in onDestroy and read back in initViews.
 */
package com.ixtedex.lormeza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.base.BaseActivity;
import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class LormezaMakerDrawingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Sent as the request code when opening the colour screen. It is also the result code that
	 * screen returns, which is why onActivityResult tests resultCode against it.
	 */
	public static final int REQUEST_CODE_COLOR = 1100;

	private TextView paintButton;
	private TextView rubberButton;

	RelativeLayout drawingPaper;
	LormezaMakerDrawView drawView;

	int penWidth, penAlpha; // 画笔宽度 alpha
	int penColor;// 画笔颜色

	SeekBar widthBar, alphaBar;
	View sureButton, configView;

	Rect visibleRect = new Rect();

	int[] location = new int[2];

	// while set, taps outside the config panel are not handled
	boolean locked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated views pick it up.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.LormezaMaker_used_night);
		} else {
			setTheme(R.style.LormezaMaker_used_day);
		}
		setContentView(R.layout.activity_lormeza_drawing);
		AppUtils.setSystemBarAppColor(this);
		// When AppUtils.canImm() is true, a top padding equal to the status bar height keeps
		// content below the status bar.
		if (AppUtils.canImm()) {
			View rootView = findViewById(R.id.root_view);
			rootView.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		initViews();
	}

	private void initViews() {

		// These are the settings saved by onDestroy. Without them the colour is black, the width
		// 20 and the alpha value 0.
		penColor = ApplicationContext.sharepre.getInt(
				"lormezaMakerLastColor", Color.BLACK);
		penWidth = ApplicationContext.sharepre.getInt(
				"lormezaMakerLastWidth", 20);
		penAlpha = ApplicationContext.sharepre.getInt(
				"lormezaMakerLastAlpha", 0);

		findViewById(R.id.back_btn).setOnClickListener(this);
		sureButton = findViewById(R.id.sure_btn);
		sureButton.setOnClickListener(this);
		// ConfigLayoutCallback enables the button once something is drawn.
		sureButton.setEnabled(false);

		findViewById(R.id.colors_btn).setOnClickListener(this);
		findViewById(R.id.config_btn).setOnClickListener(this);
		findViewById(R.id.clear_btn).setOnClickListener(this);
		widthBar = (SeekBar) findViewById(R.id.bar_width);
		alphaBar = (SeekBar) findViewById(R.id.bar_alpha);
		paintButton = (TextView) findViewById(R.id.paint_btn);
		paintButton.setOnClickListener(this);
		rubberButton = (TextView) findViewById(R.id.rubber_btn);
		rubberButton.setOnClickListener(this);
		configView = findViewById(R.id.view_config);
		drawingPaper = (RelativeLayout) findViewById(R.id.drawing_paper_iv);
		ConfigLayoutCallback configCallback = new ConfigLayoutCallback(this);

		// LayoutListener puts drawView on the paper once the paper has its size.
		drawingPaper.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this, configCallback));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 点击空白区控制面板消失
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only vertical bounds are checked. With the panel's top at 1500 on screen and a
			// height of 400, a touch at raw Y 1200 or 2000 closes it, while one at 1700 goes on to
			// the views.
			boolean is_visible = configView.getVisibility() == View.VISIBLE;
			if (is_visible && !locked) {
				configView.getLocationOnScreen(location);
				Logger.d("qiuqiuqiu", location[1] + "," + ev.getRawY());
				if (location[1] > ev.getRawY()
						|| location[1] + configView.getHeight() < ev.getRawY()) {
					toggleConfig();
					// The closing tap is consumed, so it never reaches the drawing view.
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	final void bindSeekBars() {

		widthBar.setOnSeekBarChangeListener(new WidthSeekListener(this));

		alphaBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));

	}

	@Override
	protected void onDestroy() {
		SharedPreferences.Editor editor = ApplicationContext.sharepre.edit();
		editor.putInt("lormezaMakerLastColor", drawView.getmPenPaint()
				.getColor());
		editor.putInt("lormezaMakerLastWidth", (int) drawView.getmPenPaint()
				.getStrokeWidth());
		// The alpha stored is the seek bar's progress, not the paint's alpha.
		editor.putInt("lormezaMakerLastAlpha", alphaBar.getProgress());
		editor.commit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.sure_btn:
			// The cropped bitmap is handed over through a static field, and only its offset
			// travels in the Intent.
			LormezaMakerActivity.mDrawingBitmap = drawView.getmBitmap();
			int[] piont = drawView.getOffsetPoint();
			Intent data = new Intent();
			data.putExtra("x", piont[0]);
			data.putExtra("y", piont[1]);
			setResult(LormezaMakerActivity.REQUEST_CODE_PAINT, data);
			finish();
			break;
		case R.id.clear_btn:
			drawView.clearCanvas();
			break;
		case R.id.colors_btn:
			Intent intent = new Intent(LormezaMakerDrawingActivity.this,
					LormezaMakerColorsActivity.class);
			startActivityForResult(intent, REQUEST_CODE_COLOR);
			break;
		case R.id.paint_btn:
			selectPaintTool(true);
			drawView.setCurrentPaint(LormezaMakerDrawView.PaintTool.PEN);
			break;
		case R.id.rubber_btn:
			selectPaintTool(false);
			drawView.setCurrentPaint(LormezaMakerDrawView.PaintTool.Eraser);
			break;
		case R.id.config_btn:
			toggleConfig();
			break;
		default:
			break;
		}
	}

	/**
	 * showAnim slides the panel up from one own height below its place, and hideAnim slides it
	 * down by its own height.
	 */
	TranslateAnimation showAnim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
	TranslateAnimation hideAnim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
			Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

	final void initAnimations() {

		showAnim.setDuration(200);
		// setFillAfter keeps the panel at the animation's end position after the 200 ms run.
		showAnim.setFillAfter(true);
		showAnim.setAnimationListener(new ShowAnimListener(this));

		hideAnim.setDuration(200);
		hideAnim.setFillAfter(true);
		hideAnim.setAnimationListener(new HideAnimListener(this));
	}

	private void toggleConfig() {
		boolean vis = configView.getVisibility() == View.VISIBLE;
		showConfig(!vis);
	}

	private void showConfig(boolean show) {
		if (show) {
			configView.setVisibility(View.VISIBLE);
			configView.startAnimation(showAnim);
		} else {
			// HideAnimListener hides the panel once it has slid out.
			configView.setVisibility(View.VISIBLE);
			configView.startAnimation(hideAnim);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the colour screen by its back button sets no result, so resultCode is
		// RESULT_CANCELED and data is read only after a confirm. A pickedColor of -1 is treated as
		// no choice.
		if (resultCode == REQUEST_CODE_COLOR) {
			int pickedColor = data.getIntExtra("pickedColor", -1);
			if (pickedColor != -1) {
				selectPaintTool(true);
				// Paint.setColor also replaces the alpha, so the current alpha is saved first and
				// put back after the new colour is set.
				int alphacache = drawView.getmPenPaint().getAlpha();
				drawView.setCurrentPaint(LormezaMakerDrawView.PaintTool.PEN);
				drawView.getmPenPaint().setColor(
						data.getIntExtra("pickedColor", Color.BLACK));
				drawView.getmPenPaint().setAlpha(alphacache);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void selectPaintTool(boolean paint) {
		if (paint) {
			paintButton.setSelected(true);
			rubberButton.setSelected(false);
		} else {
			paintButton.setSelected(false);
			rubberButton.setSelected(true);
		}
	}

	@Override
	public void onResume() {
		// The config panel starts hidden each time the screen resumes.
		configView.setVisibility(View.GONE);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
