package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the search page down loads it again. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final SearchPageFragment fragment;

    public RefreshListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadSearchPage(false, false);
    }
}
