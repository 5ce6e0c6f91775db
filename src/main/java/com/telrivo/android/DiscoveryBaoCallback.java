package com.telrivo.android;

import com.google.gson.Gson;
import com.sky.manhua.entity.DiscoveryBaoEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

/** DiscoveryBaoOriginalActivity's page: page 1 replaces the list, later pages add to it. */
public class DiscoveryBaoCallback extends HttpUtils.HttpCallback<DiscoveryBaoEntity> {
    private final DiscoveryBaoOriginalActivity activity;

    public DiscoveryBaoCallback(DiscoveryBaoOriginalActivity activity) {
        this.activity = activity;
    }

    @Override
    public DiscoveryBaoEntity parseObect(String str) {
        return new Gson().fromJson(str, DiscoveryBaoEntity.class);
    }

    @Override
    public void onSuccess(DiscoveryBaoEntity result) {
        if (activity.isFinishing() || result == null || result.discoveryBaoList == null) return;
        if (activity.page == 1 || activity.entity == null) activity.entity = result;
        else activity.entity.discoveryBaoList.addAll(result.discoveryBaoList);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        AppUtils.showToast("加载失败");
    }
}
