package com.sky.manhua.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.sky.manhua.tool.UserApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One page of a user's articles: the articles and whether more pages follow. */
@JsonAdapter(NewArticles.Reader.class)
public class NewArticles {
    public List<SuperArticle> list = new ArrayList<SuperArticle>();
    public boolean hasMore;

    public boolean getHasMore() {
        return hasMore;
    }

    /** Reads the page: its article list (see UserApi.listOf) and "has_more" (else: whether this page had any). */
    static class Reader implements JsonDeserializer<NewArticles> {
        @Override
        public NewArticles deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            NewArticles page = new NewArticles();
            page.list.addAll(UserApi.parseList(json.toString(), Article.class));
            JsonObject o = json.isJsonObject() ? json.getAsJsonObject() : null;
            if (o != null && o.has("has_more")) page.hasMore = o.get("has_more").getAsBoolean();
            else page.hasMore = !page.list.isEmpty();
            return page;
        }
    }
}
