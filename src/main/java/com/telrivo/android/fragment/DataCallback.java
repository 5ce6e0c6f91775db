package com.telrivo.android.fragment;

import com.google.gson.Gson;
import com.sky.manhua.entity.DiscoveryBaoEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

/** One page of a PopularutyChartsFragment chart: a refresh replaces the entries, later pages add to them. */
public class DataCallback extends HttpUtils.HttpCallback<DiscoveryBaoEntity> {
    private final PopularutyChartsFragment fragment;
    private final boolean refresh;

    public DataCallback(PopularutyChartsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public DiscoveryBaoEntity parseObect(String str) {
        return new Gson().fromJson(str, DiscoveryBaoEntity.class);
    }

    @Override
    public void onSuccess(DiscoveryBaoEntity result) {
        fragment.loading = false;
        fragment.swipeRefresh.setRefreshing(false);
        if (result == null) return;
        if (refresh || fragment.discoveryBaoEntity == null || fragment.discoveryBaoEntity.discoveryBaoList == null) {
            fragment.discoveryBaoEntity = result;
        } else {
            if (result.discoveryBaoList != null) fragment.discoveryBaoEntity.discoveryBaoList.addAll(result.discoveryBaoList);
            if (result.meta != null) fragment.discoveryBaoEntity.meta = result.meta;
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        fragment.loading = false;
        fragment.swipeRefresh.setRefreshing(false);
        if (!refresh) fragment.page--;
        AppUtils.showToast("加载失败");
    }
}
