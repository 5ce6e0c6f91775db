package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the list loads its first page again. */
public class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CommonFragment fragment;

    public ListRefreshListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (android.text.TextUtils.isEmpty(fragment.authorName)) fragment.loadThemeFirstPage();
        else fragment.loadAuthorFirstPage();
    }
}
