package com.telrivo.android.my;

import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.sky.manhua.entity.SubscribeChannelEntity;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.R;
import com.telrivo.android.fragment.DiscoverySubscribeLoadCallback;

/** A page of PeopleSubscribeActivity's subscriptions: page 1 replaces the list, later pages extend it. */
public class SubscribeLoadCallback extends HttpUtils.HttpCallback<SubscribeChannelEntity> {
	private final PeopleSubscribeActivity activity;

	public SubscribeLoadCallback(PeopleSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public SubscribeChannelEntity parseObect(String str) {
		return new Gson().fromJson(str, SubscribeChannelEntity.class);
	}

	@Override
	public void onSuccess(SubscribeChannelEntity result) {
		if (result == null || result.getSubscribeChannels() == null) return;
		activity.subscribeEntity = DiscoverySubscribeLoadCallback.addPage(activity.page++, activity.subscribeEntity, result,
				activity.adapter, activity.loadFailLayout);
	}

	@Override
	public void onFinish() {
		activity.loading = false;
		final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.pullDownView_channel);
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}
}
