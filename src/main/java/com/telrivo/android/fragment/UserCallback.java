package com.telrivo.android.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Meta;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.HttpUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;

/** One page of SearchUserFragment's results: a refresh replaces the users, later pages add to them. */
public class UserCallback extends HttpUtils.HttpCallback<ArrayList<User>> {
	private final SearchUserFragment fragment;
	private final boolean isRefresh;
	private Meta meta;

	public UserCallback(SearchUserFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public ArrayList<User> parseObect(String str) {
		JsonElement root = new JsonParser().parse(str);
		if (root.isJsonObject() && root.getAsJsonObject().has("meta")) meta = new Gson().fromJson(root.getAsJsonObject().get("meta"), Meta.class);
		return UserApi.parseList(str, User.class);
	}

	@Override
	public void onSuccess(ArrayList<User> result) {
		endLoad();
		if (isRefresh) fragment.users.clear();
		fragment.users.addAll(result);
		fragment.adapter.setUsers(fragment.users);
		fragment.meta = meta;
		fragment.hasMore = meta != null ? fragment.page < meta.getTotalPages() : result.size() > 0;
		if (isRefresh) fragment.initNoSearchResult(result.size() > 0);
	}

	@Override
	public void onFail() {
		endLoad();
		if (isRefresh) {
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
