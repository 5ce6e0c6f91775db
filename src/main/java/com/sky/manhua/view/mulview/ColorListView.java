package com.sky.manhua.view.mulview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView of the screens that follow the day and night themes; the colours come from the layout
 * and the theme in force, set again by the screen when the mode changes.
 */
public class ColorListView extends ListView {
    public ColorListView(Context context) {
        super(context);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
