package com.telrivo.android.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The gallery pager. It knows its page count (0 for a single page) and current index, and lets
 * no drag start when there is nothing to page to, so a single zoomed picture keeps its gestures.
 */
public class DampViewPager extends ViewPager {
    private int pagerCount;
    private int currentIndex;

    public DampViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
    }

    public void setpagerCount(int count) {
        pagerCount = count;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        if (getAdapter() != null && index >= 0 && index < getAdapter().getCount() && index != getCurrentItem()) {
            setCurrentItem(index);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagerCount == 0) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // multi-touch zoom inside a page can hand the pager a pointer it lost
            return false;
        }
    }
}
