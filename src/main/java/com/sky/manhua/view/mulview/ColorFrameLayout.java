package com.sky.manhua.view.mulview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout of the screens that follow the day and night themes; the colours come from the layout
 * and the theme in force, set again by the screen when the mode changes.
 */
public class ColorFrameLayout extends FrameLayout {
    public ColorFrameLayout(Context context) {
        super(context);
    }

    public ColorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
