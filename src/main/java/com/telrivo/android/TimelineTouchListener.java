package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

/** While the timeline is touched the controller stays; it hides 5 s after the finger lifts. */
class TimelineTouchListener implements View.OnTouchListener {
    private final VideoViewActivity activity;

    TimelineTouchListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideHandler.removeMessages(2);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.hideHandler.sendEmptyMessageDelayed(2, 5000L);
        }
        return false;
    }
}
