package com.ixtedex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.widget.TextView;

/** After the highlight fade, the new tag keeps a clear background. */
public class TagAnimListener extends AnimatorListenerAdapter {
    private final BasePreviewActivity activity;
    private final TextView tagView;

    public TagAnimListener(BasePreviewActivity activity, TextView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tagView.setBackgroundColor(Color.TRANSPARENT);
    }
}
