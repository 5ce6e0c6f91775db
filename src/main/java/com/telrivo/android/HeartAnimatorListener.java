package com.telrivo.android;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The heart animation ended: the heart goes and the favourite is added (red) or removed (grey) on the server. */
class HeartAnimatorListener extends AnimatorListenerAdapter {
    private final VideoViewActivity activity;
    private final View view;
    private final ViewGroup group;

    HeartAnimatorListener(VideoViewActivity activity, View view, ViewGroup group) {
        this.activity = activity;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        group.removeView(view);
        activity.heartAnimating = false;
        if (activity.llIconVideoLike.isSelected()) {
            activity.addFavorite(activity.videoId);
        } else {
            activity.cancelFavorite(activity.videoId);
        }
    }
}
