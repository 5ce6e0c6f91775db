package com.telrivo.android;

import com.google.gson.Gson;
import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;

/** ChannelDetailsActivity's channel answer: its header is shown; the first time, its series load too. */
public class ChannelDetailsCallback extends HttpUtils.HttpCallback<ChannelDetailsEntity> {
	private final ChannelDetailsActivity activity;
	private final boolean refresh;

	public ChannelDetailsCallback(ChannelDetailsActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public ChannelDetailsEntity parseObect(String str) {
		return new Gson().fromJson(str, ChannelDetailsEntity.class);
	}

	@Override
	public void onSuccess(ChannelDetailsEntity result) {
		if (activity.isFinishing() || result == null || result.channelDetailsHeader == null) return;
		activity.channelDetails = result;
		activity.bindChannelDetails();
		if (activity.isFirstLoad || refresh) {
			activity.isFirstLoad = false;
			activity.loadSeriesList(true);
		}
	}

	@Override
	public void onFail() {
		AppUtils.showToast("网络不给力，请稍后再试");
	}
}
