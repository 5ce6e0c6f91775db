/*
 * TabActivity counterpart of BaseFragmentActivity: it sets the day or night theme before
 * super.onCreate and publishes itself as ApplicationContext.topTabActivity between onResume and
 * onPause. It refreshes task numbers in the home animation layer on each resume. It registers no
 * push receiver and no activity stack entry, so onDestroy only delegates. showView sends tips to
 * the animation layer and can build the same tiled-background top toast, closed after four seconds
 * by TabToastDismissRunnable.
 */
package com.telrivo.android.base;

import android.app.TabActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrivo.android.ApplicationContext;
import com.telrivo.android.R;
import com.telrivo.android.systembar.AppHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.tool.AppUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

public class BaseTabActivity extends TabActivity {

	/**
	 * Content frame for the toast; createToastView builds nothing while it is null.
	 */
	View anchorView;
	PopupWindow toastPopup;
	public String TAG = this.getClass().getSimpleName();
	/**
	 * Protected so subclasses can supply the layer directly instead of relying on the lazy lookup
	 * by id.
	 */
	protected LinearLayout homeAnimationLayout;

	protected boolean isTabEnabled() {
		return true;
	}

	protected boolean isBackPressBlocked() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	protected void onCreate(Bundle savedInstanceState) {

		// Must come before super.onCreate so that views inflated later pick up the chosen theme.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}

		super.onCreate(savedInstanceState);

	}


	protected void onResume() {
		super.onResume();

		// Set while this tab screen is in the foreground; cleared in onPause.
		ApplicationContext.topTabActivity = this;

		updatePushNumber();

		// Repeated on every resume with the application context.
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the toast so it does not stay over the window while paused.
		if (toastPopup != null && toastPopup.isShowing()) {
			toastPopup.dismiss();
		}
		ApplicationContext.topTabActivity = null;
	}

	
	/*************************** 显示提示信息的东东 ****************************/
	/**
	 * 在顶部动画层中显示提示
	 * 
	 * @param tipsId
	 *            提示内容
	 * @param tipType
	 *            消息类型
	 * @param animationType
	 *            动画方式
	 * @return 总是返回true
	 */
	private boolean showTipsInLayout(final String tipsId, final int tipType, final int animationType) {

		// Lookup repeats on each call while the layout lacks ll_home_animation.
		if (homeAnimationLayout == null) {
			homeAnimationLayout = (LinearLayout) findViewById(R.id.ll_home_animation);
		}
		if (homeAnimationLayout != null) {
			AppHelper.showTips(this, homeAnimationLayout, tipsId, tipType, animationType);
		}
		return true;
	}

	public void updatePushNumber() {
		if (homeAnimationLayout == null) {
			homeAnimationLayout = (LinearLayout) findViewById(R.id.ll_home_animation);
		}
		if (homeAnimationLayout != null) {
			new AppHelper().updateTaskNumbers(this, homeAnimationLayout);
		}
	}

    /**
	 * 显示推送提示
     * @param tipsId
     * @param tipType
     * @param animationType
     */
	public void showView(final String tipsId, final int tipType, final int animationType) {
		// Tips shown in the animation layer end the call here.
		if (showTipsInLayout(tipsId, tipType, animationType)) return ;
		if (anchorView == null) {
			anchorView = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
		}
		if (anchorView == null) {
			return;
		}
		View contentView = createToastView(tipsId, tipType);

		if (contentView == null) {
			return;
		}
		// Natural size for the popup's WRAP_CONTENT bounds.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// Only one toast at a time; an older visible one is closed first.
		if (toastPopup != null && toastPopup.isShowing()) {
			toastPopup.dismiss();
			toastPopup = null;
		}

		toastPopup = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0);
		toastPopup.setBackgroundDrawable(dw);
		// Not focusable and not touchable outside, so the activity keeps receiving input.
		toastPopup.setFocusable(false);
		toastPopup.setOutsideTouchable(false);

		int x = (AppUtils.getScreenWidth(this) - contentView.getMeasuredWidth()) / 2;
		// 43dp plus the status bar height from the top, e.g. 129 + 72 = 201 px at density 3.
		int y = AppUtils.dip2px(this, 43) + AppUtils.getStatusBarHeight(this);

		toastPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);

		// Dismissal is scheduled 4000 ms after showing.
		new Handler().postDelayed(new TabToastDismissRunnable(this), 4000L);
	}

	private View createToastView(final String tipsId, final int tipType) {
		if (anchorView != null) {
			View tipsTopLayout = View.inflate(this, R.layout.task_toast_top_layout, null);

			TextView tv_content = (TextView) tipsTopLayout.findViewById(R.id.tv_content);
			tv_content.setText(tipsId);
			// Both arguments decode as UNSPECIFIED specs, so the width is the text's natural one.
			tv_content.measure(AppUtils.getScreenWidth(this), 0);

			WindowManager wm = (WindowManager) (getSystemService(Context.WINDOW_SERVICE));
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int screenWidth = dm.widthPixels;

			if (tv_content.getMeasuredWidth() > screenWidth) {
			}

			// The click listener receives this activity and the tip type.
			tv_content.setOnClickListener(new TabToastClickListener(this, tipType));

			try {
				Bitmap bg_bitmap = Bitmap.createBitmap(tv_content.getMeasuredWidth(),
						tv_content.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas mCanvas = new Canvas(bg_bitmap);
				mCanvas.save();

				// 加载背景图片
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://2130838844");

				// 适配TextView高度
				Matrix m = new Matrix();
				// Tile height is matched to the text: 30 px of image under 60 px of text gives
				// 2.0.
				float sy = (float)tv_content.getMeasuredHeight() / (float) bitmap.getHeight();
				m.postScale(sy, sy);
				Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				int width = bp.getWidth();
				int height = bp.getHeight();
				// Whole tiles only, e.g. 250 / 80 = 3 with offser (250 - 240) / 2 = 5 centring
				// them.
				int x = tv_content.getMeasuredWidth() / width;
				int offser = tv_content.getMeasuredWidth() - (bp.getWidth() * x);
				offser = offser / 2;

				Paint mPaint = new Paint();
				mPaint.setColor(Color.RED);

				for (int i = 0; i < x; i++) {
					mCanvas.drawBitmap(bp, offser + (bp.getWidth() * i), 0, mPaint);
				}

				mCanvas.restore();
				Drawable d = new BitmapDrawable(bg_bitmap);
				tv_content.setBackgroundDrawable(d);

			} catch (Exception e) {
				e.printStackTrace();
				// A failed load, zero size or zero tile width ends in a plain red background.
				tv_content.setBackgroundColor(Color.RED);
			}
			return tipsTopLayout;
		}
		return null;
	}

	/*********************************************************************/
	
	@Override
	protected void onDestroy() {
			super.onDestroy();
	}
}
