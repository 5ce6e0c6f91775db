package com.lorrono.library;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorrono.library.model.SearchPage;

import org.json.JSONObject;

/** The search page (hot keywords, categories) arrived: it is cached and shown. */
public class PageLoadCallback implements Response.Listener<JSONObject> {
    private final SearchPageFragment fragment;
    private final boolean refresh;

    public PageLoadCallback(SearchPageFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (fragment.swipeRefreshLayout2 != null) fragment.swipeRefreshLayout2.setRefreshing(false);
        fragment.hideProgress();
        SearchPage page = new Gson().fromJson(response.toString(), SearchPage.class);
        fragment.startSavePageTask(page, false, false, true);
    }
}
