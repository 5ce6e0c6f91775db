package com.telrivo.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A theme switch redraws DiscoveryChannelFragment; a subscription change or a sign-in reloads its channels. */
public class DiscoveryChannelReceiver extends BroadcastReceiver {
    private final DiscoveryChannelFragment fragment;

    public DiscoveryChannelReceiver(DiscoveryChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_theme_changed_next".equals(intent.getAction())) {
            if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.onUpdateAuto(true);
        }
    }
}
