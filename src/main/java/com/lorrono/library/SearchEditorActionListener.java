package com.lorrono.library;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's search key searches the typed keyword. */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment fragment;

    public SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.hasProgressViews();
        fragment.search(fragment.keyword);
        return true;
    }
}
