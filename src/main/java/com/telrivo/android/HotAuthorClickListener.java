package com.telrivo.android;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.DiscoveryBaoEntity;

/** A painter's row in DiscoveryBaoOriginalActivity: opens the painter's page. */
public class HotAuthorClickListener implements View.OnClickListener {
    private final DiscoveryBaoEntity.DiscoveryBaoItem item;

    public HotAuthorClickListener(DiscoveryBaoOriginalActivity.DiscoveryBaoAdapter adapter, DiscoveryBaoEntity.DiscoveryBaoItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), UserPageActivity.class);
        intent.putExtra("title", item.name);
        intent.putExtra("user_id", String.valueOf(item.id));
        v.getContext().startActivity(intent);
    }
}
