/*
 * Infers whether the soft keyboard is showing on each global layout pass by comparing the visible
 * window frame with the root view's height. It then switches the activity's send mode and moves
 * focus into or out of the comment box to match.
 */
package com.telrivo.android.module.article.detail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ArticleDetailActivity activity;
    final View rootView;

    KeyboardVisibilityListener(ArticleDetailActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // For example, a 1920-pixel root with 1100 pixels visible gives about 0.57 and counts as
        // shown, while 1800 visible gives about 0.94 and counts as hidden.
        double visibleHeight = (r.bottom - r.top) / (double) rootView.getHeight();
        // keyboard is considered shown when less than 80% of the view is visible
        boolean show = visibleHeight < 0.8;
        activity.updateSendMode(show);
        if (!show) {
            activity.etComment.clearFocus();
        } else {
            activity.etComment.requestFocus();
        }
    }
}
