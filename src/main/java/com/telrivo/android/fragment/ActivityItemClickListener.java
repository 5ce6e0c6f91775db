package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.DiscoveryBaoEntity;

/** An activity of the chart: opens its channel (ChannelDetailsActivity, "channel_id"). */
public class ActivityItemClickListener implements View.OnClickListener {
    private final DiscoveryBaoEntity.DiscoveryBaoItem item;

    public ActivityItemClickListener(PopularutyChartsFragment.PopularAdapter adapter, DiscoveryBaoEntity.DiscoveryBaoItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.telrivo.android.ChannelDetailsActivity");
        intent.putExtra("channel_id", (int) item.id);
        intent.putExtra("channel_name", item.name);
        v.getContext().startActivity(intent);
    }
}
