package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sky.manhua.tool.AppUtils;

/** Day/night switch ("action_theme_changed_next") for NewMessageActivity: recolours the bar and rebuilds its pages. */
public class NewMessageThemeChangeReceiver extends BroadcastReceiver {
    private final NewMessageActivity activity;

    public NewMessageThemeChangeReceiver(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.setSystemBarAppColor(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_message);
        if (pager != null && pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
    }
}
