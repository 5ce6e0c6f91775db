package com.telrivo.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down on VideoProductListFragment reloads page 1. */
public class VideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final VideoProductListFragment fragment;

    public VideoRefreshListener(VideoProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadVideos(true);
    }
}
