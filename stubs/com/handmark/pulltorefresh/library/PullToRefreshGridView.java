package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/* Small working replacement for Android-PullToRefresh's PullToRefreshGridView (not served). */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    public PullToRefreshGridView(Context context) { super(context); }

    public PullToRefreshGridView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) { return new GridView(context, attrs); }

    @Override
    public Orientation getPullToRefreshScrollDirection() { return Orientation.VERTICAL; }
}
