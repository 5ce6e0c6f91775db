/*
 * Listens to the bottom bar's show animation: at start it makes the view visible and sets the
 * behavior's animating flag, at end it clears that flag, and on cancel it passes the view to
 * behavior.hide.
 */
package com.telrivo.android.module.common;

import android.animation.Animator;
import android.view.View;

class BottomBarShowAnimatorListener implements Animator.AnimatorListener {

    final BottomBarBehavior behavior;
    final View view;

    BottomBarShowAnimatorListener(BottomBarBehavior behavior, View child) {
        this.behavior = behavior;
        this.view = child;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The view is made visible before any frames run, so it can be seen while it animates in.
        view.setVisibility(View.VISIBLE);
        behavior.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        behavior.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled show is not left part-way; the view goes to the behavior's hide path.
        behavior.hide(view);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
