package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the theme grid loads its first page again. */
public class ThemeGridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CommonFragment fragment;

    public ThemeGridRefreshListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadThemeFirstPage();
    }
}
