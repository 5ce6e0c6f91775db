package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the search page failed: the cached page stays, a toast tells. */
public class PageLoadErrorCallback implements Response.ErrorListener {
    private final SearchPageFragment fragment;

    public PageLoadErrorCallback(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.swipeRefreshLayout2 != null) fragment.swipeRefreshLayout2.setRefreshing(false);
        fragment.hideProgress();
        fragment.showToast(fragment.getDataErrorMessage(error));
    }
}
