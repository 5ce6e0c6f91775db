package com.telrivo.android.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The search failed: the spinners stop, a failed next page can be asked again, the error shows. */
public class ComicLoadErrorListener implements Response.ErrorListener {
    private final SearchComicFragment fragment;
    private final boolean showFooter;

    public ComicLoadErrorListener(SearchComicFragment fragment, boolean showFooter) {
        this.fragment = fragment;
        this.showFooter = showFooter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (fragment.listView == null) return;
        fragment.refreshLayout.setRefreshing(false);
        fragment.loadLayout.setVisibility(View.GONE);
        if (showFooter) {
            fragment.page--;
            fragment.listView.findViewWithTag("footview").setVisibility(View.GONE);
        }
        SearchComicFragment.showLormezaToast(fragment.getDataErrorMessage(error));
    }
}
