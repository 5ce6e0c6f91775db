package com.telrivo.android.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Scrolling SmallNoteRecyclerViewActivity's list to its last row loads the next page while there is more. */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final SmallNoteRecyclerViewActivity activity;
    private final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(SmallNoteRecyclerViewActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && activity.hasMore && layoutManager.findLastVisibleItemPosition() >= activity.items.size() - 1) {
            activity.loadNotes(false, true, false);
        }
    }
}
