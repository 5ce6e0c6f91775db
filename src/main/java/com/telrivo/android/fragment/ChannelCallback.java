package com.telrivo.android.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.sky.manhua.entity.SubscribeChannelEntity;
import com.sky.manhua.tool.HttpUtils;

/** One page of SearchChannelFragment's channels: page 1 replaces them, later pages add to them. */
public class ChannelCallback extends HttpUtils.HttpCallback<SubscribeChannelEntity> {
	private final SearchChannelFragment fragment;

	public ChannelCallback(SearchChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public SubscribeChannelEntity parseObect(String str) {
		return new Gson().fromJson(str, SubscribeChannelEntity.class);
	}

	@Override
	public void onSuccess(SubscribeChannelEntity result) {
		endLoad();
		boolean found = result != null && result.getSubscribeChannels() != null && !result.getSubscribeChannels().isEmpty();
		fragment.hasMore = found;
		if (fragment.page == 1 || fragment.channelEntity.getSubscribeChannels() == null) {
			if (result != null) fragment.channelEntity = result;
		} else if (found) {
			fragment.channelEntity.getSubscribeChannels().addAll(result.getSubscribeChannels());
		}
		fragment.adapter.setChannels(fragment.channelEntity.getSubscribeChannels());
		if (fragment.page == 1) fragment.initNoSearchResult(found);
	}

	@Override
	public void onFail() {
		endLoad();
		if (fragment.page == 1) {
			fragment.loadFailLayout.setVisibility(View.VISIBLE);
		} else {
			fragment.page--;
		}
	}

	private void endLoad() {
		fragment.loading = false;
		fragment.refreshLayout.setRefreshing(false);
		fragment.loadLayout.setVisibility(View.GONE);
		View footView = fragment.listView.findViewWithTag("footview");
		if (footView != null) footView.setVisibility(View.GONE);
	}
}
