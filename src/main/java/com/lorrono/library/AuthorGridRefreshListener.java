package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the author grid loads its first page again. */
public class AuthorGridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CommonFragment fragment;

    public AuthorGridRefreshListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadAuthorFirstPage();
    }
}
