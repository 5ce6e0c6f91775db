/*
 * Extends ScrollView so it takes the touch stream from its children once a vertical drag passes
 * the system touch slop. It also reports each new vertical offset to one optional listener.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class BZScrollView extends ScrollView {
    private ScrollListener scrollListener;
    /**
     * Scaled touch slop in pixels from ViewConfiguration, read in every constructor.
     */
    private int touchSlop;
    private int downY;

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public BZScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public BZScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public BZScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Screen-relative Y of the press; later moves are measured from this point.
                downY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Take over vertical drags beyond the touch slop.
                if (Math.abs((int) ev.getRawY() - downY) > touchSlop) {
                    // Only vertical travel counts, so horizontal drags of any length stay with the
                    // child. With a slop of 16 px, a 10 px move stays with the child, while a 20
                    // px move returns true and the child receives ACTION_CANCEL.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical offset t is passed on.
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }
}
