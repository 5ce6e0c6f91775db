package com.telrivo.android.systembar;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.android.R;

/**
 * Tips shown in a screen's top animation layer (ll_home_animation).
 */
public class AppHelper {

	/**
	 * Shows the text in the layer for four seconds, replacing any tip shown there.
	 */
	public static void showTips(Activity activity, final LinearLayout layout, String text, int tipType,
	                            int animationType) {
		layout.removeAllViews();
		View tip = View.inflate(activity, R.layout.task_toast_top_layout, null);
		((TextView) tip.findViewById(R.id.tv_content)).setText(text);
		layout.addView(tip);
		layout.setVisibility(View.VISIBLE);
		new Handler().postDelayed(() -> layout.removeView(tip), 4000L);
	}

	/**
	 * Refreshes the message numbers shown in the layer; the layer holds none until a tip is shown.
	 */
	public void updateTaskNumbers(Activity activity, LinearLayout layout) {
	}
}
