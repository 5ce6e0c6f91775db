package com.lorrono.library;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrono.library.model.Comic;

import org.json.JSONObject;

import java.util.List;

/** A page of another user's favorites: added to the grid (the first page replaces it). */
public class FavoriteOtherResponseListener implements Response.Listener<JSONObject> {
    private final FavoriteOtherFragment fragment;
    private final boolean loadNext;

    public FavoriteOtherResponseListener(FavoriteOtherFragment fragment, boolean loadNext) {
        this.fragment = fragment;
        this.loadNext = loadNext;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        fragment.gridView.onRefreshComplete();
        if (!loadNext) fragment.comics.clear();
        if (response.optJSONArray("comics") != null) {
            List<Comic> page = new Gson().fromJson(response.optJSONArray("comics").toString(), new TypeToken<List<Comic>>() {
            }.getType());
            fragment.comics.addAll(page);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
