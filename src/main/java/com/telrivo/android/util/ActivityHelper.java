package com.telrivo.android.util;

import android.app.Activity;

/**
 * Run by every BaseActivity on create: sets up the process-wide helpers the screens read
 * (AppContext, PreferenceUtils) from the application context; later calls change nothing.
 */
public class ActivityHelper {
    public static void init(Activity activity) {
        AppContext.setAppContext(activity.getApplicationContext());
        PreferenceUtils.init(activity.getApplicationContext());
    }
}
