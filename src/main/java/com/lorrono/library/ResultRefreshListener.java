package com.lorrono.library;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the results searches the keyword again from the first page. */
public class ResultRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final SearchFragment fragment;

    public ResultRefreshListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.page = 1;
        fragment.comics.clear();
        fragment.fetchResults(fragment.keyword, false);
    }
}
