package com.lorrono.library;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.Welfare;

import org.json.JSONObject;

import java.util.List;

/** A page of welfare images: added at the bottom, or replacing the grid for the first page. */
public class WelfareFetchSuccessListener implements Response.Listener<JSONObject> {
    private final WelfaresFragment.WelfareFragment fragment;
    private final boolean fromBottom;

    public WelfareFetchSuccessListener(WelfaresFragment.WelfareFragment fragment, boolean fromBottom) {
        this.fragment = fragment;
        this.fromBottom = fromBottom;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        fragment.refreshLayout.setRefreshing(false);
        if (!fromBottom) fragment.welfares.clear();
        if (response.optJSONArray("welfares") != null) {
            List<Welfare> page = new Gson().fromJson(response.optJSONArray("welfares").toString(), new TypeToken<List<Welfare>>() {
            }.getType());
            fragment.welfares.addAll(page);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
