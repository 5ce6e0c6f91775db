package com.lorrono.library;

import android.view.View;
import android.widget.AdapterView;

/** A suggested keyword is searched. */
public class HintItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchFragment fragment;

    public HintItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyword = String.valueOf(parent.getItemAtPosition(position));
        fragment.keyword = keyword;
        fragment.searchInput.setText(keyword);
        fragment.search(keyword);
    }
}
