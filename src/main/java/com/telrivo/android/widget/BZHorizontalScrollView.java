/*
 * Extends HorizontalScrollView to report a scroll state and every scroll step to one listener.
 * Touch events set isTouching. Scroll changes made while touching report dragging, and changes
 * made after release report settling. Each release and each settling step records lastScrollX and
 * schedules a stop message 5 ms ahead on ScrollStopHandler, which is given this view.
 */
package com.telrivo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class BZHorizontalScrollView extends HorizontalScrollView {

    public interface HorizontalScrollListener {
        int STATE_IDLE = 0;
        int STATE_DRAGGING = 1;
        int STATE_SETTLING = 2;

        void onStateChanged(BZHorizontalScrollView v, int newState);

        void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private static final int MSG_SCROLL_STOP = 0;

    /**
     * Null until setOnScrollListener is called. With no listener, onScrollChanged reports nothing
     * and schedules no stop message.
     */
    HorizontalScrollListener scrollListener;

    int lastScrollX;
    private boolean isTouching;
    private Handler handler = new ScrollStopHandler(this);

    public BZHorizontalScrollView(Context context) {
        super(context);
    }

    public BZHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BZHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                lastScrollX = getScrollX();
                // Let the handler check shortly whether scrolling has stopped.
                handler.removeMessages(MSG_SCROLL_STOP);
                // Removing any pending message first keeps only one queued, so the 5 ms delay
                // restarts from the latest release.
                handler.sendEmptyMessageDelayed(MSG_SCROLL_STOP, 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {

            // State is reported on every step where the x offset changed, not only on transitions,
            // so a listener sees the same state many times during one gesture.
            if (isTouching) {
                if (l != oldl) {
                    scrollListener.onStateChanged(this, HorizontalScrollListener.STATE_DRAGGING);
                }
            } else {
                if (l != oldl) {
                    scrollListener.onStateChanged(this, HorizontalScrollListener.STATE_SETTLING);

                    // Each settling step pushes the stop message another 5 ms out, so it is
                    // delivered only once 5 ms pass without a new step.
                    lastScrollX = l;
                    handler.removeMessages(MSG_SCROLL_STOP);
                    handler.sendEmptyMessageDelayed(MSG_SCROLL_STOP, 5);
                }
            }

            scrollListener.onScrolled(l, t, oldl, oldt);
        }

    }

    public void setOnScrollListener(HorizontalScrollListener listener) {
        this.scrollListener = listener;
    }

}
