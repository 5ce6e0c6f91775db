package com.telrivo.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the ranking list down loads its first page again. */
public class RankRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final RankingFragment fragment;

    public RankRefreshListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRank(true, false);
    }
}
