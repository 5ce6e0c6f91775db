package com.telrivo.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sky.manhua.tool.AppUtils;

/** Day/night switch ("action_theme_changed_next") for the discovery list screens: recolours the bar and redraws the list. */
public class ThemeChangeReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ThemeChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.setSystemBarAppColor(activity);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.bao_original);
        if (list != null && list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
    }
}
