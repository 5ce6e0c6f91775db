package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Day/night switch ("action_theme_changed_next"): PopularutyChartsFragment redraws in the new theme. */
public class ThemeChangeReceiver extends BroadcastReceiver {
    private final PopularutyChartsFragment fragment;

    public ThemeChangeReceiver(PopularutyChartsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateBackground();
        if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}
