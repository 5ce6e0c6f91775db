package com.telrivo.android;

import android.text.TextUtils;

import com.sky.manhua.entity.SearchWordsEntity;
import com.sky.manhua.tool.HttpUtils;

import java.util.Iterator;
import java.util.List;

/** SearchFragmentActivity's hot words: shown under their title below the history while the input is empty. */
public class HotWordsCallback extends HttpUtils.HttpCallback<List<SearchWordsEntity>> {
    private final SearchFragmentActivity activity;
    private final boolean refresh;

    public HotWordsCallback(SearchFragmentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public List<SearchWordsEntity> parseObect(String str) {
        return SearchWordsParser.parse(str, SearchWordsEntity.HOT_WORDS);
    }

    @Override
    public void onSuccess(List<SearchWordsEntity> result) {
        activity.isLoadingHot = false;
        if (!activity.isHotMode || !TextUtils.isEmpty(activity.searchInput.getText())) return;
        if (refresh) {
            for (Iterator<SearchWordsEntity> it = activity.wordEntities.iterator(); it.hasNext(); ) {
                int type = it.next().getType();
                if (type == SearchWordsEntity.HOT_TITLE || type == SearchWordsEntity.HOT_WORDS) it.remove();
            }
            if (!result.isEmpty()) activity.wordEntities.add(activity.hotTitle);
        }
        activity.wordEntities.addAll(result);
        activity.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        activity.isLoadingHot = false;
    }
}
