package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the messages failed: a page that was counted on is counted back, the error shown. */
public class FetchFailureListener implements Response.ErrorListener {
    private final CommentsFragment fragment;
    private final boolean nextPage;

    public FetchFailureListener(CommentsFragment fragment, boolean nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (nextPage) fragment.pageIndex--;
        fragment.listView.onRefreshComplete();
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
