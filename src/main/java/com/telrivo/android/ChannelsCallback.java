package com.telrivo.android;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sky.manhua.entity.ChannelBean;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/** ChooseChannelActivity's channel list answer: fills the list, or shows the failure view when none is shown. */
public class ChannelsCallback extends HttpUtils.HttpCallback<List<ChannelBean>> {
	private final ChooseChannelActivity activity;

	public ChannelsCallback(ChooseChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public List<ChannelBean> parseObect(String str) {
		List<ChannelBean> list = new ArrayList<ChannelBean>();
		for (JsonElement e : UserApi.listOf(str)) list.add(new Gson().fromJson(e, ChannelBean.class));
		return list;
	}

	@Override
	public void onSuccess(List<ChannelBean> result) {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		activity.channels.clear();
		activity.channels.addAll(result);
		activity.channelAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFail() {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		if (activity.channels.size() == 0) {
			activity.loadFailLayout.setVisibility(View.VISIBLE);
			activity.loadFailButton.setVisibility(View.VISIBLE);
			activity.loadFailImage.setImageResource(R.drawable.data_tip_2);
			activity.loadFailText.setText("加载失败");
			activity.loadFailButton.setText("刷新重试");
		} else {
			AppUtils.showToast("加载失败，请稍后重试");
		}
	}
}
