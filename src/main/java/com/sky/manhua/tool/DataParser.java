package com.sky.manhua.tool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.DiscoveryClassifyEntity;
import com.sky.manhua.entity.Game;
import com.sky.manhua.entity.HomeTabEntity;
import com.sky.manhua.entity.InteractiveEntity;
import com.sky.manhua.entity.Meta;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.entity.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the answers (or their cached copies) of the discovery, games, home tabs, interactive,
 * offline store and user screens. Lists are read as UserApi reads them; the articles in them
 * are Articles.
 */
public class DataParser {
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(SuperArticle.class, new JsonDeserializer<SuperArticle>() {
        @Override
        public SuperArticle deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return context.deserialize(json, Article.class);
        }
    }).create();

    static <T> ArrayList<T> list(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        for (JsonElement e : UserApi.listOf(json)) list.add(GSON.fromJson(e, type));
        return list;
    }

    /** A ranking or tag page (RankingEntity: its category tags, maker button and articles). */
    public static com.sky.manhua.entity.RankingEntity parseRankingEntity(String json) {
        return GSON.fromJson(json, com.sky.manhua.entity.RankingEntity.class);
    }

    public static List<DiscoveryClassifyEntity> parseDiscoveryListData(String json) {
        return list(json, DiscoveryClassifyEntity.class);
    }

    public static ArrayList<Game> parseGameList(String json) {
        return list(json, Game.class);
    }

    public static List<HomeTabEntity> parseHomeTabEntity(String json) {
        return list(json, HomeTabEntity.class);
    }

    public static ArrayList<BookDownloadInfo> parseOfflineEntity(String json) {
        return list(json, BookDownloadInfo.class);
    }

    /** The articles of an interactive page and its "meta". */
    public static InteractiveEntity parseInteractiveArticleWithMeta(String json) {
        InteractiveEntity entity = new InteractiveEntity();
        entity.articles = new ArrayList<SuperArticle>(list(json, Article.class));
        JsonElement root = new JsonParser().parse(json);
        if (root.isJsonObject() && root.getAsJsonObject().has("meta")) {
            entity.meta = GSON.fromJson(root.getAsJsonObject().get("meta"), Meta.class);
        }
        return entity;
    }

    /**
     * The user of a user-detail answer (the object itself or its "data"), signed in as user was:
     * its token and password are kept. user itself when the answer cannot be read.
     */
    public static User parseUserDetailJson(String json, User user) {
        try {
            JsonElement root = new JsonParser().parse(json);
            JsonObject o = root.getAsJsonObject();
            if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
            User parsed = new User(o.toString());
            if (user != null) {
                parsed.setToken(user.getToken());
                parsed.setPassword(user.getPassword());
            }
            return parsed;
        } catch (Exception e) {
            return user;
        }
    }
}
