package com.lorrono.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager of tabs and pages (welfare tabs, day tabs, the reader's pages).
 */
public class DeViewPager extends ViewPager {
    public DeViewPager(Context context) {
        super(context);
    }

    public DeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
