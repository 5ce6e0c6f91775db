package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh list frame of the message and note screens: HomeMainViewPullToRefresh
 * (its header bar is child 0, the list child 1) with the listener names these screens implement
 *.
 */
public class MainViewPullToRefresh extends HomeMainViewPullToRefresh {

    /** Told when the user pulled far enough to refresh. */
    public interface UpdateListener extends UpdateHandle {
    }

    public interface PullUpdateHandle extends UpdateListener {
    }

    public interface PullUpdateListener extends UpdateListener {
    }

    public MainViewPullToRefresh(Context context) {
        super(context);
    }

    public MainViewPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainViewPullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The header bar behind the list. */
    public View getLayoutBg() {
        return getChildAt(0);
    }
}
