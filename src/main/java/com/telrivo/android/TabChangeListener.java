package com.telrivo.android;

import android.widget.TabHost;

import com.telrivo.android.systembar.AppActivityStack;

/** MainTabHostActivity: the tab now shown is marked in the bottom bar. */
public class TabChangeListener implements TabHost.OnTabChangeListener {
	private final MainTabHostActivity activity;

	public TabChangeListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		AppActivityStack.userIntent = activity.tabHost.getCurrentTab();
		activity.refreshTabs();
	}
}
