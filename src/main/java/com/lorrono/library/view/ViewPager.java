package com.lorrono.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The reader's pager: a support ViewPager that also tells, through b, when the user drags past the
 * first or the last page (to open another chapter).
 */
public class ViewPager extends android.support.v4.view.ViewPager {
    /** Edge scroll listener: a drag past the first page (doLeft) or the last page (doRight). */
    public interface b {
        void doLeft();

        void doRight();
    }

    private b edgeScroll;
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEdgeScroll(b edgeScroll) {
        this.edgeScroll = edgeScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        checkEdge(ev);
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        checkEdge(ev);
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void checkEdge(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && edgeScroll != null && getAdapter() != null) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            int last = getAdapter().getCount() - 1;
            if (dx < -slop && getCurrentItem() >= last) {
                edgeScroll.doRight();
            } else if (dx > slop && getCurrentItem() <= 0) {
                edgeScroll.doLeft();
            }
        }
    }
}
