package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Loading welfare images failed: a page that was counted on is counted back, the error shown. */
public class WelfareFetchErrorListener implements Response.ErrorListener {
    private final WelfaresFragment.WelfareFragment fragment;
    private final boolean fromBottom;

    public WelfareFetchErrorListener(WelfaresFragment.WelfareFragment fragment, boolean fromBottom) {
        this.fragment = fragment;
        this.fromBottom = fromBottom;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        if (fromBottom) fragment.pageIndex--;
        fragment.refreshLayout.setRefreshing(false);
        fragment.showHint(fragment.getDataErrorMessage(error));
    }
}
