package com.telrivo.android;

import android.view.View;
import android.view.animation.Animation;

/** The series panel slid out: it is gone. */
class SeriesHideAnimationListener implements Animation.AnimationListener {
    private final VideoViewActivity activity;

    SeriesHideAnimationListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.flVideoSeries.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
