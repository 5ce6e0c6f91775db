package com.lorrono.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab host of the reader's main screen and of My comics; close() drops its tabs when the
 * screen goes.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close() {
        clearAllTabs();
    }
}
