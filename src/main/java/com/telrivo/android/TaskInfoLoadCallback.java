package com.telrivo.android;

import android.view.View;

import com.sky.manhua.entity.TaskInfo;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** TaskInfoActivity's page of tasks: page 1 replaces the list, later pages add to it. */
public class TaskInfoLoadCallback implements UserApi.LoadCallback<String> {
	private final TaskInfoActivity activity;

	public TaskInfoLoadCallback(TaskInfoActivity activity) {
		this.activity = activity;
	}

	private void done() {
		activity.loading = false;
		activity.loadView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(String data) {
		done();
		try {
			activity.adapter.setData(UserApi.parseList(data, TaskInfo.class), activity.page == 1);
		} catch (Exception e) {
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onFailure(String msg) {
		done();
		if (activity.adapter.getCount() == 0) activity.findViewById(R.id.load_fail).setVisibility(View.VISIBLE);
		else AppUtils.showToast("加载失败，请稍后重试");
	}

	@Override
	public void onNoData() {
		done();
	}
}
