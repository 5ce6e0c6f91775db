/*
 * Base for fragment-hosting screens: it applies the day or night theme before super.onCreate. When
 * isPushEnabled is true, it also adds itself to AppActivityStack and registers a receiver for two
 * push actions, undoing both in onDestroy. While resumed it is published as
 * ApplicationContext.topFragmentActivity and refreshes the task numbers in the home animation
 * layer. showView sends push tips to that layer through showTipsInLayout; its popup path builds a
 * top toast whose background is an image tiled across the text. Subclasses change behaviour by
 * overriding the boolean hook methods.
 */
package com.telrivo.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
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
import android.support.v4.app.FragmentActivity;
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
import com.telrivo.android.systembar.AppActivityStack;
import com.telrivo.android.systembar.AppHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sky.manhua.tool.AppUtils;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 *
 *  FragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * The window's content frame, looked up lazily in showView; createToastView builds nothing
	 * while it is null.
	 */
	View anchorView;
	/**
	 * At most one toast is kept: showView dismisses the previous one, and onPause hides it.
	 */
	PopupWindow toastPopup;
	/**
	 * Taken from the runtime class, so each subclass gets its own name.
	 */
	public String TAG = this.getClass().getSimpleName();

	/**
	 * 当前Activity是否处于前台
	 */
	protected boolean resumed;

	/**
	 * 子类通过复写此方法可控制是否注册推送广播，默认为true
	 */
	protected boolean isPushEnabled() {
        // Read in both onCreate and onDestroy, so it must return the same value both times. If it
        // registered but later returned false, the receiver would stay registered; the reverse
        // makes unregisterReceiver throw IllegalArgumentException.
        return true;
	}

	protected boolean isTopTipsDisabled() {
		return false;
	}

	/** Whether the screen draws under a translucent status bar (and pads its header itself). */
	protected boolean enableImmersive() {
		return false;
	}

	/** Whether a swipe from the edge may close this screen; the base offers no swipe-back. */
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	/** Whether the screen asks for a translucent status bar; the base keeps it opaque. */
	protected boolean isStatusBarTranslucent() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {

		// The theme has to be set before super.onCreate so that views inflated afterwards use it.
		if (AppUtils.isNightMode()) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.DayTheme);
		}

		super.onCreate(savedInstanceState);
		
		if (isPushEnabled()) {
			AppActivityStack.getInstance().putActivity(this);
			registerPushReceiver();
		}
	}

	private void registerPushReceiver() {
		// 注册推送广播
		IntentFilter intentFilter = new IntentFilter();
		// Only these two actions are delivered to pushReceiver.
		intentFilter.addAction("com.telrivo.push.force_login_out");
		intentFilter.addAction("com.telrivo.push.notify_tab_number"); // 顶部tab栏上消息数字
		registerReceiver(pushReceiver, intentFilter);
	}

	/**
	 * Field initialisers run before onCreate, so the receiver already exists when
	 * registerPushReceiver uses it.
	 */
	private BroadcastReceiver pushReceiver = new PushBroadcastReceiver(this);

	/**
	 * Looked up by id on first use; on screens without ll_home_animation it stays null, the lookup
	 * repeats on each call, and tips and counts are skipped.
	 */
	LinearLayout homeAnimationLayout;

	/**
	 * Subclasses returning true make showView drop every tip.
	 */
	public boolean isInMainTab(){
		return false;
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

		if (homeAnimationLayout == null) {
			homeAnimationLayout = (LinearLayout) findViewById(R.id.ll_home_animation);
		}
		if (homeAnimationLayout != null) {

			AppHelper.showTips(this, homeAnimationLayout, tipsId, tipType, animationType);
		} else {
		}
		return true;
	}

	public void updatePushNumber() {
		if (homeAnimationLayout == null) {
			homeAnimationLayout = (LinearLayout) findViewById(R.id.ll_home_animation);
		}
		if (homeAnimationLayout != null) {
			// A fresh AppHelper is made for each update, whereas tips go through the static
			// showTips.
			new AppHelper().updateTaskNumbers(this, homeAnimationLayout);
		} else {
		}
	}

    /**
	 * 显示推送提示
     * @param tipsId
     * @param tipType
     * @param animationType
     */
	public void showView(final String tipsId, final int tipType, final int animationType) {

		if (isInMainTab()) {
			return;
		}

		if (showTipsInLayout(tipsId, tipType, animationType)) {
			return;
		}
		if (anchorView == null) {
			// android.R.id.content is the frame that holds whatever was passed to setContentView.
			anchorView = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
		}
		if (anchorView == null) {
			return;
		}
		View contentView = createToastView(tipsId, tipType);

		if (contentView == null) return;
		// Unspecified specs give the toast its natural size before the popup wraps it.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		if (toastPopup != null && toastPopup.isShowing()) {
			toastPopup.dismiss();
			toastPopup = null;
		}

		toastPopup = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		// Not focusable and not touchable outside, so keys and taps elsewhere still go to the
		// activity.
		toastPopup.setFocusable(false);
		toastPopup.setOutsideTouchable(false);

		// Colour 0 is fully transparent, so only the text's tiled background shows.
		ColorDrawable dw = new ColorDrawable(0);
		toastPopup.setBackgroundDrawable(dw);

		int x = (AppUtils.getScreenWidth(this) - contentView.getMeasuredWidth()) / 2;
		// Vertical offset is 43dp below the status bar: at density 3 with a 72 px bar, 129 + 72 =
		// 201 px from the top, centred horizontally.
		int y = AppUtils.dip2px(this, 43) + AppUtils.getStatusBarHeight(this);

		toastPopup.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);

		// The dismiss runnable gets this activity and runs after 4000 ms.
		new Handler().postDelayed(new ToastDismissRunnable(this), 4000L);

	}

	private View createToastView(final String tipsId, final int tipType) {
		if (anchorView != null) {

			View tipsTopLayout = View.inflate(this, R.layout.task_toast_top_layout, null);

			TextView tv_content = (TextView) tipsTopLayout.findViewById(R.id.tv_content);
			tv_content.setText(tipsId);

			// Both arguments decode as MeasureSpec UNSPECIFIED, since a screen width sets no mode
			// bits, so the text measures to its natural single-line size.
			tv_content.measure(AppUtils.getScreenWidth(this), 0);

			WindowManager wm = (WindowManager) (getSystemService(Context.WINDOW_SERVICE));
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int screenWidth = dm.widthPixels;

			if (tv_content.getMeasuredWidth() > screenWidth) {
			}

			tv_content.setOnClickListener(new ToastClickListener(this
					,tipType));

			try {
				// Canvas matches the text's measured size; a zero width or height makes
				// createBitmap throw, and the catch below then applies.
				Bitmap bg_bitmap = Bitmap.createBitmap(tv_content.getMeasuredWidth(),
						tv_content.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas mCanvas = new Canvas(bg_bitmap);
				mCanvas.save();

				// 加载背景图片
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync("drawable://2130838844");

				// 适配TextView高度
				Matrix m = new Matrix();
				// Scales the tile to the text height, e.g. a 40x30 image under 60 px of text gets
				// ratio 2.0 and becomes 80x60.
				float ratio = (float)tv_content.getMeasuredHeight() / (float) bitmap.getHeight();
				m.postScale(ratio, ratio);

				Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				int width = bp.getWidth();
				int height = bp.getHeight();

				// Whole tiles that fit: 250 px of text / 80 = 3 tiles, leaving 10 px, so offset
				// becomes 5 and tiles start at 5, 85 and 165.
				int x = tv_content.getMeasuredWidth() / width;
				int offset = tv_content.getMeasuredWidth() - (bp.getWidth() * x);
				offset = offset / 2;

				Paint mPaint = new Paint();
				mPaint.setColor(Color.RED);

				for (int i = 0; i < x; i++) {
					mCanvas.drawBitmap(bp, offset + (bp.getWidth() * i), 0, mPaint);
				}

				mCanvas.restore();
				Drawable d = new BitmapDrawable(bg_bitmap);
				tv_content.setBackgroundDrawable(d);

			} catch (Exception e) {
				e.printStackTrace();
				tv_content.setBackgroundColor(Color.RED);
			}

			return tipsTopLayout;
		}
		return null;
	}

	/*********************************************************************/

	protected void onResume() {
		super.onResume();

		// When switching screens the old onPause runs before the new onResume, so the clearing in
		// onPause does not wipe the new value.
		ApplicationContext.topFragmentActivity = this;
		// 头部楼层
		updatePushNumber();

		// Re-initialised with the application context on every resume.
		ZhugeSDK.getInstance().init(getApplicationContext());
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (toastPopup != null && toastPopup.isShowing()) {
			toastPopup.dismiss();
		}
		// Cleared on pause, so the field only points at a screen that is in the foreground.
		ApplicationContext.topFragmentActivity = null;

		resumed = false;
	}

	@Override
	public void finish() {
		super.finish();
		// The same no_anim resource is used for both enter and exit.
		overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
	}

	/** The screen's layer for the article lists' flying like hearts (id heart_group), or null. */
	public com.telrivo.android.customview.ViewGroupHeart getViewGroupHeart() {
		return (com.telrivo.android.customview.ViewGroupHeart) findViewById(R.id.heart_group);
	}

	/** Where the lists' "add friend" flights end: the window's top right corner. */
	public int[] computAddFriendsLocatoins() {
		return new int[] { ApplicationContext.dWidth, 0 };
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onDestroy() {
		// An exception from super.onDestroy is printed and swallowed; the finally block still
		// removes the activity from the stack and unregisters the receiver.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (isPushEnabled()) {
				AppActivityStack.getInstance().removeActivity(this);
				unregisterReceiver(pushReceiver);
			}
		}
	}
}
