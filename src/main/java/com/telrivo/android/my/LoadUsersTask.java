package com.telrivo.android.my;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.sky.manhua.entity.BlackUsers;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;

import java.util.HashMap;

/**
 * Loads page activity.page of the black list. add appends the users (page 1 replaces them);
 * an offset of 0 or more is the row the list is moved to afterwards.
 */
public class LoadUsersTask extends AsyncTask<Void, Void, BlackUsers> {
	private final BlackUserActivity activity;
	private final boolean add;
	private final int offset;
	private final String url;

	public LoadUsersTask(BlackUserActivity activity, boolean add, int offset) {
		this.activity = activity;
		this.add = add;
		this.offset = offset;
		this.url = MUrl.getBlackUsersUrl(activity.getIntent().getIntExtra("userId", -1), activity.page);
	}

	@Override
	protected BlackUsers doInBackground(Void... params) {
		try {
			return new Gson().fromJson(UserApi.get(url), BlackUsers.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BlackUsers result) {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		View footView = activity.listView.findViewWithTag("footview");
		if (footView != null) footView.setVisibility(View.GONE);
		if (result == null || result.black_list == null) {
			activity.retryRequested = true;
			if (activity.page == 1 && activity.userList.isEmpty()) activity.noDataText.setVisibility(View.VISIBLE);
			return;
		}
		activity.retryRequested = false;
		activity.blackUsers = result;
		if (activity.page == 1 || !add) activity.userList.clear();
		activity.userList.addAll(result.black_list);
		activity.hasMore = activity.page < result.total_pages;
		activity.adapter.notifyDataSetChanged();
		activity.noFriendsLayout.setVisibility(activity.userList.isEmpty() ? View.VISIBLE : View.GONE);
		if (offset >= 0 && offset < activity.userList.size()) activity.listView.setSelection(offset);
	}
}
