package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the themes failed: a page that was counted on is counted back, the error shown. */
public class GridThemesErrorListener implements Response.ErrorListener {
    private final SubjectGridFragment fragment;
    private final boolean nextPage;

    public GridThemesErrorListener(SubjectGridFragment fragment, boolean nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (nextPage) fragment.pageIndex--;
        fragment.gridView.onRefreshComplete();
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
