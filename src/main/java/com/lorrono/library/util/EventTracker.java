package com.lorrono.library.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics of the info tab: its page span and the title bar's right button.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void MainTabInfoBegin(Context context) {
        MobclickAgent.onPageStart("MainTabInfo");
    }

    public static void MainTabInfoEnd(Context context) {
        MobclickAgent.onPageEnd("MainTabInfo");
    }

    public static void mainTitleBarRightButton(Context context) {
        MobclickAgent.onEvent(context, "mainTitleBarRightButton");
    }
}
