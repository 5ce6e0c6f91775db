package com.lorrono.library.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A SwipeRefreshLayout that takes touches away from its list only while isInterect is true; the
 * screens set it false while a horizontal pager or banner inside is being dragged.
 */
public class TouchInterctSwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean isInterect = true;

    public TouchInterctSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TouchInterctSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isInterect && super.onInterceptTouchEvent(ev);
    }
}
