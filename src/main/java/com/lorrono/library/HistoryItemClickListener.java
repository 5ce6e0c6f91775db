package com.lorrono.library;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/** A keyword of the history is searched again. */
public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchFragment fragment;

    public HistoryItemClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Cursor)) return;
        String keyword = ((Cursor) item).getString(((Cursor) item).getColumnIndex("content"));
        fragment.keyword = keyword;
        fragment.searchInput.setText(keyword);
        fragment.search(keyword);
    }
}
