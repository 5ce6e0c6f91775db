package com.lorrono.library;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the favorites fetches them from the server again. */
public class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    private final FavoriteFragment fragment;

    public FavoriteRefreshListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.loadData();
    }
}
