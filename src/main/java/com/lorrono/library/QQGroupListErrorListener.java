package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading the groups failed: a page counted on by a pull-up is counted back, the error shown. */
public class QQGroupListErrorListener implements Response.ErrorListener {
    private final AppListActivity.ListFragment fragment;
    private final boolean isPullUp;

    public QQGroupListErrorListener(AppListActivity.ListFragment fragment, boolean isPullUp) {
        this.fragment = fragment;
        this.isPullUp = isPullUp;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (isPullUp) fragment.pageIndex--;
        if (!fragment.isAdded()) return;
        fragment.listView.onRefreshComplete();
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
