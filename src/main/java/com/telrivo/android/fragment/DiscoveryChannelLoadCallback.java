package com.telrivo.android.fragment;

import android.view.View;

import com.sky.manhua.entity.SuperChannelEntity;
import com.sky.manhua.tool.ChannelParser;
import com.sky.manhua.tool.HttpUtils;

/** A page of DiscoveryChannelFragment's channels: kept for offline use, shown, and the next page set up. */
public class DiscoveryChannelLoadCallback extends HttpUtils.HttpCallback<String> {
    private final DiscoveryChannelFragment fragment;

    public DiscoveryChannelLoadCallback(DiscoveryChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String parseObect(String str) {
        return str;
    }

    @Override
    public void onSuccess(String json) {
        SuperChannelEntity entity = ChannelParser.parseSuperChannelData(json);
        if (fragment.page == 1 || fragment.channelEntity == null) {
            fragment.setNewDiscoveryJsonToSp(json);
            fragment.channelEntity = entity;
        } else {
            fragment.channelEntity.getChannelEntity().channelItemList.addAll(entity.getChannelEntity().channelItemList);
            fragment.channelEntity.setMeta(entity.getMeta());
        }
        fragment.page++;
        fragment.adapter.setChannelData(fragment.channelEntity.getChannelEntity().channelItemList,
                fragment.channelEntity.getChannelBannerEntity().channelBannerItemsList);
        fragment.loadLayout.setVisibility(View.GONE);
        fragment.loadFailLayout.setVisibility(View.GONE);
        fragment.noChannelTip();
    }

    @Override
    public void onFail() {
        fragment.loadLayout.setVisibility(View.GONE);
        if (fragment.adapter.getCount() == 0) fragment.loadFailLayout.setVisibility(View.VISIBLE);
    }
}
