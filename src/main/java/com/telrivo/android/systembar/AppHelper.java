package com.telrivo.android.systembar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

	/**
	 * The badges: a string per tip key ("me-3", "task-2", ...); "-1" means nothing is pending.
	 */
	public static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("push_sp_child", Context.MODE_PRIVATE);
	}

	public static void handTipsTv(String key, TextView tv, Context context) {
		handTipsTv(key, tv, context, false);
	}

	/**
	 * Shows the badge while its key holds a pending tip: a count, or "0" for a plain badge. With
	 * showNumber set the count is its text; a plain badge has none.
	 */
	public static void handTipsTv(String key, TextView tv, Context context, boolean showNumber) {
		String value = getSp(context).getString(key, "-1");
		if (tv == null) return;
		if ("-1".equals(value) || value.isEmpty()) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(showNumber && !"0".equals(value) ? value : "");
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * As handTipsTv; with red set the pending count is drawn in red.
	 */
	public static void handTipsTvWithColor(String key, TextView tv, Context context, boolean showNumber,
	                                       boolean red) {
		handTipsTv(key, tv, context, showNumber);
		if (red && tv != null) tv.setTextColor(Color.RED);
	}

	/**
	 * Tags the view with its tip key, so whoever clears the tip can find it.
	 */
	public static void markView(String key, TextView tv) {
		tv.setTag(key);
	}

	/**
	 * Marks every pending tip of a main tab ("home", "maker", "discover", "me") as seen.
	 */
	public static void clearTabItem(String tab, Context context) {
		SharedPreferences.Editor editor = getSp(context).edit();
		for (String key : getSp(context).getAll().keySet()) {
			if (key.startsWith(tab + "-")) editor.putString(key, "-1");
		}
		editor.apply();
	}
}
