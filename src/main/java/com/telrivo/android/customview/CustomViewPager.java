/*
 * ViewPager whose swipe paging can be switched off. When pagingEnabled is false, both touch hooks
 * return false, so swipes are neither intercepted from children nor handled by the pager. An
 * IllegalArgumentException from ViewPager's own touch handling is printed, and the event is
 * treated as unhandled.
 */
package com.telrivo.android.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager，可关闭滑动翻页
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so paging works until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (this.pagingEnabled)
                return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setmHelperMark(int helpermark) {
        this.helperMark = helpermark;
    }

    int helperMark;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (this.pagingEnabled)
                return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
