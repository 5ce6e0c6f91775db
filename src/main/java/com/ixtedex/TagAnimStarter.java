package com.ixtedex;

import android.animation.ObjectAnimator;

/** Starts a new tag's highlight once the tag is laid out. */
public class TagAnimStarter implements Runnable {
    private final BasePreviewActivity activity;
    private final ObjectAnimator animator;

    public TagAnimStarter(BasePreviewActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void run() {
        activity.tagAnimator = animator;
        animator.start();
    }
}
