package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Theme change, (un)subscribing, or a login: DiscoverySubscribeFragment reloads from the first page. */
public class DiscoverySubscribeReceiver extends BroadcastReceiver {
    private final DiscoverySubscribeFragment fragment;

    public DiscoverySubscribeReceiver(DiscoverySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.listView == null) return;
        fragment.loadFailLayout.setVisibility(View.GONE);
        fragment.onUpdateAuto(true);
    }
}
