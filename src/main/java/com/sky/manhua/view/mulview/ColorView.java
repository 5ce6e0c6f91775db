package com.sky.manhua.view.mulview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View of the screens that follow the day and night themes; the colours come from the layout
 * and the theme in force, set again by the screen when the mode changes.
 */
public class ColorView extends View {
    public ColorView(Context context) {
        super(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
