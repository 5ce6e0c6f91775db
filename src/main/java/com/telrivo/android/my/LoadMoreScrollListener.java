package com.telrivo.android.my;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.tool.AppUtils;

/**
 * Scrolling SmallNoteRecyclerViewActivity's list to its last row loads the next page while there is more: a loading row
 * ends the list meanwhile, which the page's answer takes off again (removeLoadingItem).
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final SmallNoteRecyclerViewActivity activity;
    private final LinearLayoutManager layoutManager;

    public LoadMoreScrollListener(SmallNoteRecyclerViewActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && activity.hasMore && !activity.items.isEmpty() && activity.items.get(activity.items.size() - 1).teller != null
                && AppUtils.isNetworkAvailable(activity) && layoutManager.findLastVisibleItemPosition() >= activity.items.size() - 1) {
            activity.items.add(new SmallNote.SmallNoteItem());
            activity.adapter.notifyItemInserted(activity.items.size() - 1);
            activity.loadNotes(false, true, false);
        }
    }
}
