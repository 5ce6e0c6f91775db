package com.sky.manhua.view.mulview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ImageView of the screens that follow the day and night themes; the colours come from the layout
 * and the theme in force, set again by the screen when the mode changes.
 */
public class ColorImageView extends ImageView {
    public ColorImageView(Context context) {
        super(context);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
