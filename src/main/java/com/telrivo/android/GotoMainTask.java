/*
 * Runnable that LauncherActivity posts after a short delay. If the protocol is not yet confirmed,
 * it shows an option dialog that uses the activity as both context and click listener; otherwise
 * it opens the main screen at once.
 */
package com.telrivo.android;

import com.telrivo.android.module.common.DialogHelper;
import com.telrivo.android.util.PreferenceUtils;

/**
 * Custom Runnable
 */

class GotoMainTask implements Runnable {
    final LauncherActivity activity;

    GotoMainTask(LauncherActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        if (!PreferenceUtils.getInstance()
                            .isProtocolConfirmed()) {
            DialogHelper.showOptionDialog(activity, activity);
        } else {
            activity.gotoMain();
        }
    }
}
