package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the page failed: a page that was counted on is counted back, the error shown. */
public class ThemePageErrorListener implements Response.ErrorListener {
    private final CommonFragment fragment;
    private final boolean append;

    public ThemePageErrorListener(CommonFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (append) fragment.pageIndex--;
        AuthorPageSuccessListener.stopRefresh(fragment);
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
