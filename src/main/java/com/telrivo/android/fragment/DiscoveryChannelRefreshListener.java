package com.telrivo.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/** Pull-down on DiscoveryChannelFragment reloads the channels from the first page. */
public class DiscoveryChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final DiscoveryChannelFragment fragment;

    public DiscoveryChannelRefreshListener(DiscoveryChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onUpdateAuto(true);
    }
}
