package com.lorrono.library;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONObject;
import com.lorrono.library.model.ThemeComic;

import java.util.List;

/** A page of the author's comics: added to the list (the first page replaces it). */
public class AuthorPageSuccessListener implements Response.Listener<JSONObject> {
    private final CommonFragment fragment;
    private final boolean append;

    public AuthorPageSuccessListener(CommonFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.loadingData = false;
        fragment.hideProgress();
        stopRefresh(fragment);
        if (!append) fragment.comics.clear();
        if (response.optJSONArray("comics") != null) {
            List<ThemeComic> page = new Gson().fromJson(response.optJSONArray("comics").toString(), new TypeToken<List<ThemeComic>>() {
            }.getType());
            fragment.comics.addAll(page);
        }
        fragment.welfareAdapter.notifyDataSetChanged();
        fragment.comicGridAdapterAlt.notifyDataSetChanged();
        fragment.searchAdapter.notifyDataSetChanged();
        fragment.rankingAdapter.notifyDataSetChanged();
    }

    /** The refresh layout of the shown list is kept as its tag. */
    static void stopRefresh(CommonFragment fragment) {
        for (View v : new View[]{fragment.staggeredGridView, fragment.gridView, fragment.listView}) {
            if (v != null && v.getTag() instanceof SwipeRefreshLayout) ((SwipeRefreshLayout) v.getTag()).setRefreshing(false);
        }
    }
}
