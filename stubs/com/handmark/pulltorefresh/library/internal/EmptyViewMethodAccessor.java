package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/* Replacement for Android-PullToRefresh's EmptyViewMethodAccessor (not served). */
public interface EmptyViewMethodAccessor {
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
