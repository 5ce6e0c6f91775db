package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.entity.SubscribeChannel;

/** A subscribed channel of DiscoverySubscribeFragment: opens its page (ChannelDetailsActivity, "channel_id"). */
public class DiscoverySubscribeItemClickListener implements AdapterView.OnItemClickListener {
    public DiscoverySubscribeItemClickListener(DiscoverySubscribeFragment fragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof SubscribeChannel)) return;
        Intent intent = new Intent();
        intent.setClassName(view.getContext(), "com.telrivo.android.ChannelDetailsActivity");
        intent.putExtra("channel_id", ((SubscribeChannel) item).id);
        intent.putExtra("channel_name", ((SubscribeChannel) item).name);
        view.getContext().startActivity(intent);
    }
}
