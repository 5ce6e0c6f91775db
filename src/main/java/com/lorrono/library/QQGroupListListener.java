package com.lorrono.library;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.QQGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** A page of the groups ("data"): a refresh replaces the list, a pull-up adds to it. */
public class QQGroupListListener implements Response.Listener<JSONObject> {
    private final AppListActivity.ListFragment fragment;
    private final boolean isPullUp;

    public QQGroupListListener(AppListActivity.ListFragment fragment, boolean isPullUp) {
        this.fragment = fragment;
        this.isPullUp = isPullUp;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingData = false;
        if (!fragment.isAdded()) return;
        fragment.hideProgress();
        fragment.listView.onRefreshComplete();
        if (!isPullUp) fragment.groups.clear();
        JSONArray data = response.optJSONArray("data");
        if (data != null) {
            List<QQGroup> page = new Gson().fromJson(data.toString(), new TypeToken<List<QQGroup>>() {
            }.getType());
            fragment.groups.addAll(page);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
