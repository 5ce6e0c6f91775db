/*
 * Posted messages check whether the scroll view's horizontal offset still equals its stored
 * lastScrollX; when it does, the listener (if any) gets onStateChanged with state 0.
 */
package com.telrivo.android.widget;

import android.os.Handler;
import android.os.Message;

class ScrollStopHandler extends Handler {
    final BZHorizontalScrollView scrollView;

    ScrollStopHandler(BZHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        // An unchanged offset means no scrolling happened since lastScrollX was recorded.
        if (scrollView.lastScrollX == scrollView.getScrollX()) {
            if (scrollView.scrollListener != null) {
                scrollView.scrollListener.onStateChanged(scrollView, 0);
            }
        }
    }
}
