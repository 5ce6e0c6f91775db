package com.telrivo.android.fragment;

import android.widget.AbsListView;

/** Loads VideoProductListFragment's next page once the footer row comes into sight. */
public class VideoScrollListener implements AbsListView.OnScrollListener {
    private final VideoProductListFragment fragment;

    public VideoScrollListener(VideoProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.hasMore && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            view.findViewWithTag("footview").setVisibility(android.view.View.VISIBLE);
            fragment.loadVideos(false);
        }
    }
}
