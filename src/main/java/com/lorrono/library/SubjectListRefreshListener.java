package com.lorrono.library;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the subject list loads its first page again. */
public class SubjectListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final SubjectListFragment fragment;

    public SubjectListRefreshListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.fetchThemes(false);
    }
}
