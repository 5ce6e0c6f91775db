package com.ixtedex.naocan;

import android.view.View;

import com.sky.manhua.entity.NaocanMuban;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.List;

/** One page of templates: the first page replaces the list, later pages add to it. */
public class MubanLoadCallback implements UserApi.LoadCallback<String> {
	private final NaocanMubanActivity activity;
	private final boolean refresh;

	public MubanLoadCallback(NaocanMubanActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(String data) {
		List<NaocanMuban> page;
		try {
			page = UserApi.parseList(data, NaocanMuban.class);
		} catch (Exception e) {
			onFailure("模板加载失败");
			return;
		}
		if (refresh) {
			activity.mubans.clear();
		}
		activity.mubans.addAll(page);
		activity.hasMore = !page.isEmpty();
		activity.stopRefreshing();
		activity.gridAdapter.notifyDataSetChanged();
		activity.noDataButton.setVisibility(activity.mubans.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onNoData() {
		activity.hasMore = false;
		activity.stopRefreshing();
		activity.noDataButton.setVisibility(activity.mubans.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(String msg) {
		if (!refresh) {
			activity.page--;
		}
		activity.stopRefreshing();
		AppUtils.showToast("网络连接失败，请检查网络连接");
		activity.noDataButton.setVisibility(activity.mubans.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
