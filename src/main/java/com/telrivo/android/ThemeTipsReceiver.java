package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** HomeTabActivity hears the theme change (or a push tip): its tab bar is recoloured. */
public class ThemeTipsReceiver extends BroadcastReceiver {
	private final HomeTabActivity activity;

	public ThemeTipsReceiver(HomeTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.applyThemeColors();
	}
}
