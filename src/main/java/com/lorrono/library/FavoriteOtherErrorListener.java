package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the favorites failed: a page that was counted on is counted back, the error shown. */
public class FavoriteOtherErrorListener implements Response.ErrorListener {
    private final FavoriteOtherFragment fragment;
    private final boolean loadNext;

    public FavoriteOtherErrorListener(FavoriteOtherFragment fragment, boolean loadNext) {
        this.fragment = fragment;
        this.loadNext = loadNext;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (loadNext) fragment.pageIndex--;
        fragment.gridView.onRefreshComplete();
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
