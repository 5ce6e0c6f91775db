package com.telrivo.android;

import android.view.View;

import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.HashMap;

/** ChannelDetailsActivity's subscribe button: subscribes or unsubscribes, then shows the new state and tells the other screens. */
public class SubscribeClickListener implements View.OnClickListener {
	private final ChannelDetailsActivity activity;

	public SubscribeClickListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.channelDetails == null || !AppUtils.isNetworkAvailable(activity)) return;
		final ChannelDetailsEntity.ChannelDetailsHeaderEntity header = activity.channelDetails.channelDetailsHeader;
		final boolean watch = !header.watched;
		UserApi.text(MUrl.getChannelWatchUrl(header.id, watch), new HashMap<String, String>(), new UserApi.LoadCallback<String>() {
			@Override
			public void onSuccess(String data) {
				header.watched = watch;
				header.follower_count += watch ? 1 : -1;
				activity.bindChannelDetails();
				activity.sendSubscribeBroadcast();
			}

			@Override
			public void onFailure(String msg) {
				AppUtils.showToast("操作失败，请稍后重试");
			}
		});
	}
}
