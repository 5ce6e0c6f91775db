package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.entity.ChannelEntity;

/** A channel of DiscoveryChannelFragment: opens its page (ChannelDetailsActivity, "channel_id"). */
public class DiscoveryChannelItemClickListener implements AdapterView.OnItemClickListener {
    public DiscoveryChannelItemClickListener(DiscoveryChannelFragment fragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ChannelEntity.ChannelItem)) return;
        Intent intent = new Intent();
        intent.setClassName(view.getContext(), "com.telrivo.android.ChannelDetailsActivity");
        intent.putExtra("channel_id", ((ChannelEntity.ChannelItem) item).id);
        intent.putExtra("channel_name", ((ChannelEntity.ChannelItem) item).name);
        view.getContext().startActivity(intent);
    }
}
