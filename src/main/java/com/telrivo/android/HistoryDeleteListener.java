package com.telrivo.android;

import com.sky.manhua.adapter.SearchHistoryAdapter;
import com.sky.manhua.entity.SearchWordsEntity;

/** SearchFragmentActivity: a history word's delete button drops it from the current type's history. */
public class HistoryDeleteListener implements SearchHistoryAdapter.OnDeleteClickListener {
    private final SearchFragmentActivity activity;

    public HistoryDeleteListener(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(SearchWordsEntity entity) {
        activity.historyByType.get(activity.mCurrentType).remove(entity);
        activity.showSearchHistory();
    }
}
