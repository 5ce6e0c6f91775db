package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the page failed: the error is shown. */
public class ListBaseErrorListener implements Response.ErrorListener {
    private final MudFragment fragment;
    private final boolean isPull;

    public ListBaseErrorListener(MudFragment fragment, boolean isPull) {
        this.fragment = fragment;
        this.isPull = isPull;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (isPull) fragment.refreshListView.onRefreshComplete();
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
