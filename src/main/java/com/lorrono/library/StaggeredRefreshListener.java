package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

/** Pulling the staggered grid loads its first page again. */
public class StaggeredRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CommonFragment fragment;

    public StaggeredRefreshListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(fragment.authorName)) fragment.loadThemeFirstPage();
        else fragment.loadAuthorFirstPage();
    }
}
