package com.lorrono.library;

import android.view.View;
import android.view.animation.Animation;

/** When a hiding animation ends, the view is gone. */
public class HideBelowAnimListener implements Animation.AnimationListener {
    protected final BaseFragmentActivity activity;
    protected final View view;

    public HideBelowAnimListener(BaseFragmentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
