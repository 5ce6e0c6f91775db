package com.lorrono.library;

import android.view.View;

/** Focusing the input (no results shown) offers the search history. */
public class SearchFocusListener implements View.OnFocusChangeListener {
    private final SearchFragment fragment;

    public SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && fragment.comics.isEmpty()) fragment.historyListView.setVisibility(View.VISIBLE);
    }
}
