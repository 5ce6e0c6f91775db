package com.telrivo.android;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sky.manhua.entity.SearchWordsEntity;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/** The search words answer: each item a word, or an object with its "key" (else "word" or "name") and "count". */
final class SearchWordsParser {
    private SearchWordsParser() {
    }

    static List<SearchWordsEntity> parse(String json, int type) {
        List<SearchWordsEntity> list = new ArrayList<SearchWordsEntity>();
        for (JsonElement e : UserApi.listOf(json)) {
            if (e.isJsonPrimitive()) {
                list.add(new SearchWordsEntity(type, e.getAsString()));
            } else if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                String name = o.has("key") ? "key" : o.has("word") ? "word" : "name";
                SearchWordsEntity entity = new SearchWordsEntity(type, o.has(name) ? o.get(name).getAsString() : "");
                if (o.has("count")) entity.setCount(o.get("count").getAsInt());
                list.add(entity);
            }
        }
        return list;
    }
}
