/*
 * A ViewPager whose paging setPagingEnabled can switch off. While off, it neither intercepts nor
 * handles touches, so they go to its children or, unconsumed, to its parent. An
 * IllegalArgumentException from the superclass touch handling is printed and treated as not
 * handled.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OfflineViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public OfflineViewPager(Context context) {
        super(context);
    }

    public OfflineViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        try {
            // Here any other Exception is also caught, printed and reported as not intercepted.
            return this.pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
