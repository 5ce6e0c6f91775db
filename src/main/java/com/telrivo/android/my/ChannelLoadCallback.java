package com.telrivo.android.my;

import android.view.View;

import com.google.gson.Gson;
import com.sky.manhua.entity.PeopleChannelEntity;
import com.sky.manhua.tool.HttpUtils;
import com.telrivo.android.R;

/** A page of PeopleChannelActivity's channels: replaces (reset) or extends the list; more pages while page < total_pages. */
public class ChannelLoadCallback extends HttpUtils.HttpCallback<PeopleChannelEntity> {
	private final PeopleChannelActivity activity;
	private final boolean reset;

	public ChannelLoadCallback(PeopleChannelActivity activity, boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public PeopleChannelEntity parseObect(String str) {
		return new Gson().fromJson(str, PeopleChannelEntity.class);
	}

	@Override
	public void onSuccess(PeopleChannelEntity result) {
		if (reset) activity.channels.clear();
		if (result != null && result.series != null) activity.channels.addAll(result.series);
		activity.hasMore = result != null && result.page < result.totalPages;
		activity.adapter.notifyDataSetChanged();
		if (activity.channels.isEmpty()) {
			activity.loadFailLayout.setVisibility(View.VISIBLE);
			activity.loadFailButton.setVisibility(View.GONE);
			activity.loadFailImage.setImageResource(R.drawable.data_tip_2);
			activity.loadFailText.setText("还没有频道");
		}
	}

	@Override
	public void onFail() {
		if (!reset) activity.page--;
		if (activity.channels.isEmpty()) {
			activity.loadFailLayout.setVisibility(View.VISIBLE);
			activity.loadFailButton.setVisibility(View.VISIBLE);
			activity.loadFailText.setText("加载失败");
			activity.loadFailButton.setText("刷新重试");
		}
	}

	@Override
	public void onFinish() {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		View moreView = activity.findViewById(android.R.id.content).findViewWithTag("footview");
		if (moreView != null) moreView.setVisibility(View.GONE);
	}
}
