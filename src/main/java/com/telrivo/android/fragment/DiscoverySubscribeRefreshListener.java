package com.telrivo.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down on DiscoverySubscribeFragment reloads the subscriptions from the first page. */
public class DiscoverySubscribeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final DiscoverySubscribeFragment fragment;

    public DiscoverySubscribeRefreshListener(DiscoverySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onUpdateAuto(true);
    }
}
