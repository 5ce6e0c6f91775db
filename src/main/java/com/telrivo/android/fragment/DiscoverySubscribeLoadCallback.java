package com.telrivo.android.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.sky.manhua.adapter.SubscribeChannelAdapter;
import com.sky.manhua.entity.SubscribeChannelEntity;
import com.sky.manhua.tool.HttpUtils;

/** A page of DiscoverySubscribeFragment's subscriptions: page 1 replaces the list, later pages extend it. */
public class DiscoverySubscribeLoadCallback extends HttpUtils.HttpCallback<SubscribeChannelEntity> {
    private final DiscoverySubscribeFragment fragment;

    public DiscoverySubscribeLoadCallback(DiscoverySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public SubscribeChannelEntity parseObect(String str) {
        return new Gson().fromJson(str, SubscribeChannelEntity.class);
    }

    @Override
    public void onSuccess(SubscribeChannelEntity result) {
        if (result == null || result.getSubscribeChannels() == null) return;
        fragment.subscribeEntity = addPage(fragment.page++, fragment.subscribeEntity, result, fragment.adapter, fragment.loadFailLayout);
    }

    /**
     * The list after a page, shown in adapter with the failed-load view hidden: page 1 (or no list yet) is the page
     * itself; a later page's channels and meta are added to the list.
     */
    public static SubscribeChannelEntity addPage(int page, SubscribeChannelEntity list, SubscribeChannelEntity result,
            SubscribeChannelAdapter adapter, View loadFail) {
        if (page != 1 && list != null) {
            list.getSubscribeChannels().addAll(result.getSubscribeChannels());
            list.setMeta(result.getMeta());
            result = list;
        }
        adapter.setChannels(result.getSubscribeChannels());
        loadFail.setVisibility(View.GONE);
        return result;
    }

    @Override
    public void onFail() {
        if (fragment.adapter.getCount() == 0) fragment.loadFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        fragment.loading = false;
        fragment.loadLayout.setVisibility(View.GONE);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
