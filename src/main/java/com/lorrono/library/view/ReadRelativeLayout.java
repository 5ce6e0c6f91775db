package com.lorrono.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The reader's root: a tap anywhere (no drag) goes to the reader, which turns pages or shows
 * its menu by the tapped region; the pages still get every touch.
 */
public class ReadRelativeLayout extends RelativeLayout {
    private ReadControl readControl;
    private float downX, downY;

    public ReadRelativeLayout(Context context) {
        super(context);
    }

    public ReadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadControl(ReadControl readControl) {
        this.readControl = readControl;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && readControl != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                readControl.dispatch(ev);
            }
        }
        return false;
    }
}
