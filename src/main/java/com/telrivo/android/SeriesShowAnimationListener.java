package com.telrivo.android;

import android.view.animation.Animation;

/** The series panel slid in: the controller hides. */
class SeriesShowAnimationListener implements Animation.AnimationListener {
    private final VideoViewActivity activity;

    SeriesShowAnimationListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.hideHandler.removeMessages(2);
        activity.hideHandler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
