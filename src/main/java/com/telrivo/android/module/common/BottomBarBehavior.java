/*
 * Slides a bottom bar down out of the CoordinatorLayout when content is dragged upward by touch,
 * and slides it back on a downward drag. The slide distance is measured from the bar's position
 * when a nested scroll starts while it is visible. hide and show run ViewPropertyAnimator slides
 * whose listeners flip the animating flag and the bar's visibility. onNestedPreScroll checks both
 * of those before starting another slide.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * BottomBarBehavior
 */

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private float translationYOffset;
    boolean animating;

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {

        // The offset is the parent height minus the bar's top, e.g. 1920 - 1776 = 144 px, which
        // moves the bar fully below the bottom edge. The zero check means it is computed only
        // while it is still unset.
        if (child.getVisibility() == View.VISIBLE && translationYOffset == 0) {
            translationYOffset = coordinatorLayout.getHeight() - child.getY();
        }
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedPreScroll.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Only touch-driven steps toggle the bar, and non-touch fling steps are ignored. A single
        // step must move more than 20 px, so small jitters change nothing.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (dy > 20 && !animating && child.getVisibility() == View.VISIBLE) {
                hide(child);
            } else if (dy < -20 && !animating && child.getVisibility() == View.INVISIBLE) {
                show(child);
            }
        }
    }

    /**
     * Slides down by the measured offset over 300 ms. The listener makes the view invisible at the
     * end, which is the state show requires.
     */
    final void hide(View child) {
        ViewPropertyAnimator animator = child.animate()
            .translationY(translationYOffset).setInterpolator(INTERPOLATOR).setDuration(300);
        animator.setListener(new BottomBarAnimatorListener(this, child));
        animator.start();
    }

    final void show(View child) {
        ViewPropertyAnimator animator = child.animate()
            .translationY(0).setInterpolator(INTERPOLATOR).setDuration(250);
        animator.setListener(new BottomBarShowAnimatorListener(this, child));
        animator.start();
    }

}
