/*
 * Swaps its own OverScroller into the inherited "mScroller" field two superclasses up, found by
 * reflection, so the app bar's fling runs on a scroller this class can reach. Each nested
 * pre-scroll first aborts that scroller if it is still moving, then hands off to the default
 * handling.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomAppBarBehavior extends AppBarLayout.Behavior {

    private OverScroller scroller;

    public CustomAppBarBehavior() {
        super();
    }

    public CustomAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectScroller(context);
    }

    /**
     * Replaces the scroller of the grandparent class via reflection
     *
     * @param context context
     */
    private void injectScroller(Context context) {
        // The null check keeps injection to a single run per instance. Any reflection failure is
        // swallowed, which leaves the inherited scroller in place.
        if (scroller == null) {
            scroller = new OverScroller(context);
            try {
                Field field = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(this, scroller);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        // scroller is null when the no-argument constructor is used, because only the attribute
        // constructor injects it. computeScrollOffset returns true while a fling is still moving.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }
}
