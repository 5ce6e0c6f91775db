package com.telrivo.android;

import com.sky.manhua.adapter.SearchHistoryAdapter;
import com.sky.manhua.entity.SearchWordsEntity;

/** SearchFragmentActivity: a tapped history, hot or suggested word is searched. */
public class KeywordClickListener implements SearchHistoryAdapter.OnKeyWordsClickListener {
    private final SearchFragmentActivity activity;

    public KeywordClickListener(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyWordsClick(SearchWordsEntity entity) {
        activity.onWordSelected(entity);
    }
}
