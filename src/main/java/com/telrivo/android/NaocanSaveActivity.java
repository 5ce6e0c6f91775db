/*
 * Shows the composed preview from BitmapHolder and lets the user name it, then publish or save it.
 * Both actions call doSave on NaocanMakerActivity.instance and then show a dialog offering to make
 * another or go home. A touch outside any view, or the back key, closes the screen.
 */
package com.telrivo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.BitmapHolder;
import com.umeng.analytics.MobclickAgent;

public class NaocanSaveActivity extends Activity {

	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setLight(getWindow());
		setContentView(R.layout.naocan_save_layout);
		nameEdit = (EditText) findViewById(R.id.name_et);
		// 返回
		findViewById(R.id.back_btn).setOnClickListener(new SaveBackClickListener(this));
		try {
			// With no preview bitmap, for example after a failed draw, the screen closes at once.
			if (BitmapHolder.yulanBitmap != null) {
				((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapHolder.yulanBitmap);
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only gets touches that no child view consumed, so tapping the background
		// closes the preview.
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 隐藏键盘 */
	private void hideKeyboard(IBinder binder) {
		if (binder == null) {
			return;
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void exitbutton0(View v) {

		hideKeyboard(nameEdit.getWindowToken());

		// Publishing needs a network and a logged-in user. If either is missing, the method stops
		// here, before the title is checked.
		if (!AppUtils.isNetworkAvailable(ApplicationContext.mContext)) {
			AppUtils.showToast("请检查网络连接后重试!");
			return;
		}
		if (ApplicationContext.getUser(true, this) == null) {
			return;
		}

		MobclickAgent.onEvent(this, "upload");
		String name = nameEdit.getText().toString();
		if (name != null && !name.equals("")) {
			// The result dialog is shown right after doSave returns, whatever doSave reported.
			NaocanMakerActivity.instance.doSave(name, false, true);
			showResultDialog("神作已发布");
		} else {
			AppUtils.showToast("请填写作品标题!");
		}
	}

	public void exitbutton1(View v) {
		hideKeyboard(nameEdit.getWindowToken());

		MobclickAgent.onEvent(this, "snavi");
		String name = nameEdit.getText().toString();
		if (name != null && !name.equals("")) {
			// A local save always gets a current-time prefix, e.g. "cat" becomes "<millis>-cat",
			// and an empty title becomes "<millis>-未命名".
			name = System.currentTimeMillis() + "-" + name;
		} else {
			name = System.currentTimeMillis() + "-" + "未命名";
		}
		NaocanMakerActivity.instance.doSave(name, false, false);
		showResultDialog("神作已保存");
	}

	private void showResultDialog(String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(result);
		builder.setPositiveButton("再做一篇", new MakeAgainClickListener(this));
		builder.setNegativeButton("去首页看看", new GoHomeClickListener(this));
		builder.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed here, before it reaches onKeyDown, and closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
