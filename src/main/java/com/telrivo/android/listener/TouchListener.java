package com.telrivo.android.listener;

import android.view.MotionEvent;

/**
 * Hears the touch events a list passes on (e.g. to hide or show a bar while it scrolls).
 */
public interface TouchListener {
    void onTouch(MotionEvent event);
}
