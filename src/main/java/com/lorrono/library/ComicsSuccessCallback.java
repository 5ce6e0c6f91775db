package com.lorrono.library;

import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.Comic;

import org.json.JSONObject;

import java.util.List;

/** A page of search results ({"comics": [...]}); none at all shows the no-result picture. */
public class ComicsSuccessCallback implements Response.Listener<JSONObject> {
    private final SearchFragment fragment;
    private final boolean isLoadMore;

    public ComicsSuccessCallback(SearchFragment fragment, boolean isLoadMore) {
        this.fragment = fragment;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        fragment.completeListRefresh(fragment.resultListView);
        if (!isLoadMore) fragment.comics.clear();
        if (response.optJSONArray("comics") != null) {
            List<Comic> page = new Gson().fromJson(response.optJSONArray("comics").toString(), new TypeToken<List<Comic>>() {
            }.getType());
            fragment.comics.addAll(page);
        }
        fragment.resultAdapter.notifyDataSetChanged();
        fragment.noContentView.setVisibility(fragment.comics.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
