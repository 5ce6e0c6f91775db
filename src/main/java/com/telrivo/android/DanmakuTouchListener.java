package com.telrivo.android;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the danmaku layer go to the gesture detector; lifting the finger ends a seek, volume or brightness drag. */
class DanmakuTouchListener implements View.OnTouchListener {
    private final VideoViewActivity activity;

    DanmakuTouchListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (activity.gestureSeeking) {
                int progress = activity.timeline.getProgress();
                activity.videoView.seekTo(progress);
                if (activity.danmakuView != null && activity.danmakuView.isPrepared()) {
                    activity.danmakuView.seekTo((long) progress);
                }
            }
            activity.gestureSeeking = false;
            activity.gestureStarted = false;
            activity.touchForwardLayout.setVisibility(View.GONE);
            activity.volumeLayout.setVisibility(View.GONE);
            activity.touchBrightnessLayout.setVisibility(View.GONE);
        }
        return true;
    }
}
