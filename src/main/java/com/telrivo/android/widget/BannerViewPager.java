/*
 * A ViewPager that handles every touch itself and keeps the parent from intercepting
 * mostly-horizontal drags. It turns a press and release with almost no movement into a call to one
 * page-click listener.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {

    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();

    PageClickListener clickListener;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting sends every event to this view's onTouchEvent, so page children
        // never receive touches; taps reach the app only through fireClick.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The parent stays blocked unless vertical travel beats horizontal travel by more than
            // 100 px. For example, dx 10 and dy 80 gives 10 > -20, which keeps it blocked. dx 10
            // and dy 150 gives 10 > 50, which is false, so the parent may scroll.
            if (Math.abs(currentPoint.x - downPoint.x) > Math.abs(currentPoint.y - downPoint.y) - 100) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // A release that barely moved counts as a tap.
        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(currentPoint.x - downPoint.x) < 5 && Math.abs(downPoint.y - currentPoint.y) < 5) {
            fireClick();
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void fireClick() {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * Overloads View.setOnClickListener with a different listener type, so a View.OnClickListener
     * set the usual way is never called by fireClick.
     */
    public void setOnClickListener(PageClickListener listener) {
        clickListener = listener;
    }

    public interface PageClickListener {
        void onClick();
    }

}
