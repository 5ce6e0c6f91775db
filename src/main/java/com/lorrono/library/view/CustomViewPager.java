package com.lorrono.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that reports its touches (the banner stops turning while touched).
 */
public class CustomViewPager extends ViewPager {
    public interface OnTouch {
        boolean onTouch(MotionEvent event);
    }

    private OnTouch monTouch;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMonTouch(OnTouch monTouch) {
        this.monTouch = monTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (monTouch != null) monTouch.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
