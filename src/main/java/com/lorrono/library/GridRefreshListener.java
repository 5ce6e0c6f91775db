package com.lorrono.library;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the subject grid loads its first page again. */
public class GridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    private final SubjectGridFragment fragment;

    public GridRefreshListener(SubjectGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        fragment.pageIndex = 1;
        fragment.fetchThemes(false);
    }
}
