package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pulling the welfare grid loads its first page again. */
public class WelfareRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WelfaresFragment.WelfareFragment fragment;

    public WelfareRefreshListener(WelfaresFragment.WelfareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.loadWelfares(false);
    }
}
