package com.telrivo.android;

import android.view.View;

import com.sky.manhua.entity.ChannelDetailsEntity;
import com.sky.manhua.entity.DiscoveryBaoEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.HashMap;

/**
 * ChannelDetailsActivity's subscribe button, or a row's in DiscoveryBaoOriginalActivity: subscribes or unsubscribes,
 * then shows the new state (and the channel screen tells the other screens).
 */
public class SubscribeClickListener implements View.OnClickListener {
	private ChannelDetailsActivity activity;
	private DiscoveryBaoOriginalActivity.DiscoveryBaoAdapter adapter;
	private DiscoveryBaoEntity.DiscoveryBaoItem item;
	private int position;

	public SubscribeClickListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	public SubscribeClickListener(DiscoveryBaoOriginalActivity.DiscoveryBaoAdapter adapter, DiscoveryBaoEntity.DiscoveryBaoItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter != null) {
			if (!AppUtils.isNetworkAvailable(v.getContext())) return;
			final boolean follow = !item.is_follower;
			UserApi.text(MUrl.getChannelWatchUrl((int) item.id, follow), new HashMap<String, String>(), new UserApi.LoadCallback<String>() {
				@Override
				public void onSuccess(String data) {
					item.is_follower = follow;
					adapter.notifyItemChanged(position);
				}

				@Override
				public void onFailure(String msg) {
					AppUtils.showToast("操作失败，请稍后重试");
				}
			});
			return;
		}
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
