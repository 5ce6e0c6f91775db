package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;

import com.sky.manhua.entity.DiscoveryBaoEntity;

/** A user of the popularity chart: opens that user's page (OtherCenterActivity, "id"). */
public class UserItemClickListener implements View.OnClickListener {
    private final DiscoveryBaoEntity.DiscoveryBaoItem item;

    public UserItemClickListener(PopularutyChartsFragment.PopularAdapter adapter, DiscoveryBaoEntity.DiscoveryBaoItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.telrivo.android.OtherCenterActivity");
        intent.putExtra("id", (int) item.id);
        v.getContext().startActivity(intent);
    }
}
