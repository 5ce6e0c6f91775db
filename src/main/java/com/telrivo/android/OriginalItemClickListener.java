package com.telrivo.android;

import android.content.Intent;
import android.view.View;

/** A channel's row in DiscoveryBaoOriginalActivity: opens the channel. */
public class OriginalItemClickListener implements View.OnClickListener {
    private final int position;

    public OriginalItemClickListener(DiscoveryBaoOriginalActivity.DiscoveryBaoAdapter adapter, int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DiscoveryBaoOriginalActivity activity = (DiscoveryBaoOriginalActivity) v.getContext();
        Intent intent = new Intent(activity, ChannelDetailsActivity.class);
        intent.putExtra("channel_id", (int) activity.entity.discoveryBaoList.get(position).id);
        activity.startActivity(intent);
    }
}
