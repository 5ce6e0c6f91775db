package com.sky.manhua.adapter;

import android.app.Activity;
import android.widget.ListView;

/** DiscoverySubscribeFragment's subscribed channels: the same rows as SubscribeChannelAdapter. */
public class SubscribeAdapter extends SubscribeChannelAdapter {
    public SubscribeAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }
}
