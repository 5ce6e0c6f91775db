package com.telrivo.share.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Lets through one click of a view per time window: preventKuangdian (prevent frantic taps) is
 * true for a click to act on, false for a repeat of the same view within the window (setTime, in
 * milliseconds; 1000 by default).
 */
public class ClickGuard {
    private int time = 1000;
    private long lastClickTime;
    private int lastViewId = View.NO_ID;

    public void setTime(int time) {
        this.time = time;
    }

    public boolean preventKuangdian(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        if (id == lastViewId && lastClickTime != 0 && now - lastClickTime < time) return false;
        lastViewId = id;
        lastClickTime = now;
        return true;
    }
}
