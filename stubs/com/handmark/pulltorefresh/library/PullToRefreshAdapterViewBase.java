package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/* Small working replacement for Android-PullToRefresh's PullToRefreshAdapterViewBase (not served). */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {
    public PullToRefreshAdapterViewBase(Context context) { super(context); }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) { super(context, mode); }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) { super(context, mode, style); }

    @Override
    protected boolean isReadyForPullStart() {
        T v = getRefreshableView();
        return v.getChildCount() == 0 || (v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T v = getRefreshableView();
        Adapter a = v.getAdapter();
        return a == null || a.isEmpty() || v.getLastVisiblePosition() >= a.getCount() - 1;
    }

    public void setAdapter(ListAdapter adapter) { ((AdapterView<ListAdapter>) getRefreshableView()).setAdapter(adapter); }

    public void setOnScrollListener(AbsListView.OnScrollListener l) { getRefreshableView().setOnScrollListener(l); }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) { getRefreshableView().setOnItemClickListener(l); }

    public void setEmptyView(View view) { getRefreshableView().setEmptyView(view); }
}
