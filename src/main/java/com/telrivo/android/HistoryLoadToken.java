package com.telrivo.android;

import com.google.gson.reflect.TypeToken;
import com.sky.manhua.entity.SearchWordsEntity;

import java.util.HashMap;
import java.util.List;

/** SearchFragmentActivity's stored search history: the words of each search type. */
public class HistoryLoadToken extends TypeToken<HashMap<Integer, List<SearchWordsEntity>>> {
    public HistoryLoadToken(SearchFragmentActivity activity) {
    }
}
