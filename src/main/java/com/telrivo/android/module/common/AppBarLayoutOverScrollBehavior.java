/*
 * Lets an AppBarLayout stretch past its laid-out height when the user keeps pulling down at the
 * top. It scales a child tagged "overScroll" and pushes the bar's bottom down with it. The tagged
 * view and both heights are captured on the first layout that finds the view. After that, each
 * nested pre-scroll either goes to stretch or falls through to normal app bar scrolling. When the
 * nested scroll stops, resetStretch restores scale and bottom, animating through
 * OverScrollUpdateListener unless a fast fling cleared animateReset. That listener reads the
 * package-visible fields.
 */
package com.telrivo.android.module.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class AppBarLayoutOverScrollBehavior extends AppBarLayout.Behavior {
    View stretchView;
    private int stretchViewHeight;
    int originalHeight;
    int targetBottom;
    private static final String OVER_SCROLL_TAG = "overScroll";
    private static final float MAX_STRETCH = 500f;
    private float overScrollDistance;
    private float scaleFactor;
    private boolean animateReset;

    public AppBarLayoutOverScrollBehavior() {
        super();
    }

    public AppBarLayoutOverScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean b = super.onLayoutChild(parent, child, layoutDirection);
        // The lookup repeats on each layout until a tagged view is found. After that the captured
        // heights are kept and are not refreshed on later layouts.
        if (stretchView == null) {
            stretchView = parent.findViewWithTag(OVER_SCROLL_TAG);
            if (stretchView != null) {
                initStretchView(child);
            }
        }
        return b;
    }

    private void initStretchView(AppBarLayout child) {
        child.setClipChildren(false);
        originalHeight = child.getHeight();
        stretchViewHeight = stretchView.getHeight();
    }

    @Override public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
            View target, int dx, int dy, int[] consumed) {
        // Stretch takes a downward pull (negative dy) once the bar is fully expanded. It also
        // takes an upward push while the bar is still taller than its original height, so the
        // stretch is undone before normal collapsing resumes.
        if (stretchView != null && ((dy < 0 && abl.getBottom() >= originalHeight) || (dy > 0 && abl.getBottom() > originalHeight))) {
            stretch(abl, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        }
    }

    private void stretch(AppBarLayout abl, View target, int dy) {
        overScrollDistance += -dy;
        overScrollDistance = Math.min(overScrollDistance, MAX_STRETCH);
        // Example: dy of -100 from rest gives distance 100 and scale 1.2. With a 400 px stretch
        // view, the bottom moves 200 * 0.2 = 40 px below originalHeight. The distance is capped at
        // 500, so the scale never passes 2. The max keeps the scale at least 1 when upward pushes
        // drive the distance below zero.
        scaleFactor = Math.max(1f, (overScrollDistance / MAX_STRETCH) + 1);
        ViewCompat.setScaleX(stretchView, scaleFactor);
        ViewCompat.setScaleY(stretchView, scaleFactor);
        targetBottom = originalHeight + (int) ((stretchViewHeight / 2) * (scaleFactor - 1));
        abl.setBottom(targetBottom);
        // Holding the target's scroll at 0 keeps the content at its top while the bar absorbs the
        // gesture.
        target.setScrollY(0);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        resetStretch(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes) {

        animateReset = true;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);

    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fling faster than 100 on the vertical axis makes the following reset snap back at once
        // instead of animating.
        if (velocityY > 100) animateReset = false;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    private void resetStretch(AppBarLayout abl) {
        // Only a positive distance triggers a reset, so stopping without any downward stretch
        // leaves the views as they are.
        if (overScrollDistance > 0) {
            overScrollDistance = 0;
            if (animateReset) {
                // Animates the scale from its current value back to 1 over 200 ms, and the update
                // listener moves the bottom in step with it.
                ValueAnimator yScaleAnimator = ValueAnimator.ofFloat(scaleFactor, 1f).setDuration(200);
                yScaleAnimator.addUpdateListener(new OverScrollUpdateListener(this, abl));
                yScaleAnimator.start();
            } else {
                ViewCompat.setScaleX(stretchView, 1f);
                ViewCompat.setScaleY(stretchView, 1f);
                abl.setBottom(originalHeight);
            }
        }
    }
}
