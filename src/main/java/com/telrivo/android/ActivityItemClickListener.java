package com.telrivo.android;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.DiscoveryBaoEntity;

/** An event's picture in DiscoveryBaoOriginalActivity: opens the event's works (DiscoveryHotActivity, "id"). */
public class ActivityItemClickListener implements View.OnClickListener {
    private final DiscoveryBaoEntity.DiscoveryBaoItem item;

    public ActivityItemClickListener(DiscoveryBaoOriginalActivity.DiscoveryBaoAdapter adapter, DiscoveryBaoEntity.DiscoveryBaoItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DiscoveryHotActivity.class);
        intent.putExtra("id", (int) item.id);
        intent.putExtra("title", item.name);
        v.getContext().startActivity(intent);
    }
}
