package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** HomeContentTablayoutActivity: back online, what has not loaded yet (tabs, banner) loads; a theme change rebuilds the screen. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final HomeContentTablayoutActivity activity;

    public NetworkChangeReceiver(HomeContentTablayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_theme_changed_next".equals(intent.getAction())) {
            activity.recreate();
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activity.networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        if (activity.networkInfo == null || !activity.networkInfo.isConnected()) return;
        if (activity.vpHome.getAdapter() == null) activity.loadHomeMenu();
        if (activity.bannerData == null && !activity.bannerLoading) activity.loadBanner();
    }
}
