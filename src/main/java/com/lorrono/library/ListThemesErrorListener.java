package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the themes failed: a page that was counted on is counted back, the error shown. */
public class ListThemesErrorListener implements Response.ErrorListener {
    private final SubjectListFragment fragment;
    private final boolean nextPage;

    public ListThemesErrorListener(SubjectListFragment fragment, boolean nextPage) {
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
