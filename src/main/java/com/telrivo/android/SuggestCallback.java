package com.telrivo.android;

import com.sky.manhua.entity.SearchWordsEntity;
import com.sky.manhua.tool.HttpUtils;

import java.util.List;

/** SearchFragmentActivity's suggestions for the typed text: the first page replaces the panel's words, later pages add to them. */
public class SuggestCallback extends HttpUtils.HttpCallback<List<SearchWordsEntity>> {
    private final SearchFragmentActivity activity;

    public SuggestCallback(SearchFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<SearchWordsEntity> parseObect(String str) {
        return SearchWordsParser.parse(str, SearchWordsEntity.SUGGEST_WORDS);
    }

    @Override
    public void onSuccess(List<SearchWordsEntity> result) {
        activity.isSuggestLoading = false;
        if (!activity.isSuggestMode) return;
        if (activity.suggestPages[activity.mCurrentType - 1] == 1) activity.wordEntities.clear();
        activity.wordEntities.addAll(result);
        activity.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        activity.isSuggestLoading = false;
    }
}
