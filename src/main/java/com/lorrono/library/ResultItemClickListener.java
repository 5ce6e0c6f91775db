package com.lorrono.library;

import android.view.View;
import android.widget.AdapterView;

import com.lorrono.library.model.Comic;

/** A search result opens its comic. */
public class ResultItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchFragment fragment;

    public ResultItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Comic) fragment.openComic((Comic) item);
    }
}
