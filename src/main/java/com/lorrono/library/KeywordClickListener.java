package com.lorrono.library;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorrono.library.util.SearchTracker;

/** A hot keyword opens the search with it. */
public class KeywordClickListener implements View.OnClickListener {
    private final SearchPageFragment fragment;

    public KeywordClickListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null || !(v instanceof TextView)) return;
        SearchTracker.search(fragment.getActivity());
        fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class)
                .putExtra("keyword", ((TextView) v).getText().toString()));
    }
}
