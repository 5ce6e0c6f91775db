package com.sky.manhua.adapter;

import android.app.Activity;
import android.widget.ListView;

/** PeopleSubscribeActivity's subscribed channels: the same rows as SubscribeChannelAdapter. */
public class SubscribeListAdapter extends SubscribeChannelAdapter {
    public SubscribeListAdapter(Activity activity, ListView listView) {
        super(activity, listView);
    }
}
