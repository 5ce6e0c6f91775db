package com.lorrono.library;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The search failed: the error shows where the results would be; tapping it searches again. */
public class ComicsErrorCallback implements Response.ErrorListener {
    private final SearchFragment fragment;

    public ComicsErrorCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.loadingData = false;
        fragment.hideProgress();
        fragment.completeListRefresh(fragment.resultListView);
        fragment.errorView.setText(fragment.getDataErrorMessage(error));
        fragment.errorView.setVisibility(View.VISIBLE);
    }
}
