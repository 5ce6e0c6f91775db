package com.lorrono.library;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the messages loads their first page again. */
public class CommentsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final CommentsFragment fragment;

    public CommentsRefreshListener(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.fetchComments(false, false, fragment.userId, fragment.userToken);
    }
}
