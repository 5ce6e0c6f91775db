package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sky.manhua.tool.AppUtils;

/**
 * MainTabHostActivity's app-wide broadcasts: theme changes recolour the tabs, a new tab number
 * refreshes the counts, "save.home" makes the next resume open the home tab, finished downloads
 * are told.
 */
public class MainActionReceiver extends BroadcastReceiver {
	private final MainTabHostActivity activity;

	public MainActionReceiver(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("DAY_NIGHT_MODE".equals(action) || "action_theme_changed".equals(action)) {
			activity.refreshTabs();
		} else if ("com.telrivo.push.notify_tab_number".equals(action)) {
			activity.updatePushNumber();
		} else if ("com.telrivo.android.save.home".equals(action)) {
			activity.getSharedPreferences("checkAt", Context.MODE_PRIVATE).edit().putString("checkAt", "home").commit();
		} else if ("com.telrivo.offline_download_finish".equals(action) || "com.telrivo.push.action_download_success".equals(action)) {
			AppUtils.showToast("下载完成");
		}
	}
}
