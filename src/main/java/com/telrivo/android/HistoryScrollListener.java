package com.telrivo.android;

import android.widget.AbsListView;

import com.sky.manhua.tool.AppUtils;

/** SearchFragmentActivity's word panel: scrolling hides the keyboard; at the end the next page of hot words or suggestions loads. */
public class HistoryScrollListener implements AbsListView.OnScrollListener {
    private final SearchFragmentActivity activity;

    public HistoryScrollListener(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) AppUtils.hideSoftInput(activity.searchInput, activity);
        if (scrollState != SCROLL_STATE_IDLE || view.getLastVisiblePosition() < view.getCount() - 1) return;
        if (activity.isHotMode) activity.loadHotWords(false);
        else if (activity.isSuggestMode) activity.loadSuggestions(activity.searchInput.getText().toString(), false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
