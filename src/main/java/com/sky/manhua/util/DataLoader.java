package com.sky.manhua.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.CommentListResult;
import com.sky.manhua.entity.Fun;
import com.sky.manhua.entity.Game;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaders of the older comic, movie, message, game and maker screens. Each load fetches its
 * address on UserApi's tasks and gives the callback the address and the answer's items read as
 * the screen's item type (a list answer as UserApi reads one), or null items when it failed.
 * The last games and maker parts loaded are kept for the screens to fall back on.
 */
public class DataLoader {
    private static ArrayList<Game> cacheGames = new ArrayList<Game>();

    public interface DataCallback extends UserApi.DataCallback {
    }

    public interface BooleanDataCallback {
        void dataBack(boolean value);
    }

    public interface FavoriteCallback {
        void dataBack(boolean favorited);
    }

    public interface CommentLoadListener {
        void dataBack(String msg, CommentListResult data);
    }

    /** Loads url's items as type and hands them to callback; a non-empty result is also copied into keep. */
    private static UserApi.LoadTask load(final String url, final Class<?> type, final ArrayList keep, final DataCallback callback) {
        return new UserApi.LoadTask(url, null, new UserApi.Parser() {
            public Object parse(String body) {
                return UserApi.parseList(body, type);
            }

            @SuppressWarnings("unchecked")
            public void deliver(Object result, String error) {
                List<?> list = (List<?>) result;
                if (keep != null && list != null && !list.isEmpty()) {
                    keep.clear();
                    keep.addAll(list);
                }
                if (callback != null) callback.dataBack(url, list);
            }
        }).start();
    }

    /** As load with the entity class of that name, looked up when the answer is read. */
    private static UserApi.LoadTask load(final String url, final String entityName, final DataCallback callback) {
        return new UserApi.LoadTask(url, null, new UserApi.Parser() {
            public Object parse(String body) {
                return UserApi.parseList(body, UserApi.entity(entityName));
            }

            public void deliver(Object result, String error) {
                if (callback != null) callback.dataBack(url, (List<?>) result);
            }
        }).start();
    }

    // ---- articles, videos and series ----

    public UserApi.LoadTask loadArticlesInfos(String url, DataCallback callback) {
        return load(url, Article.class, null, callback);
    }

    public UserApi.LoadTask loadFavorites(String url, DataCallback callback) {
        return load(url, Article.class, null, callback);
    }

    public UserApi.LoadTask loadVideos(String url, DataCallback callback) {
        return load(url, Article.class, null, callback);
    }

    public UserApi.LoadTask loadWorks(String url, DataCallback callback) {
        return load(url, Article.class, null, callback);
    }

    /** The episodes of a series (SeriesItem). */
    public UserApi.LoadTask loadSeriesInfo(String url, DataCallback callback) {
        return load(url, "SeriesItem", callback);
    }

    public UserApi.LoadTask loadMovieSeries(String url, DataCallback callback) {
        return load(url, "SerieMeme", callback);
    }

    public UserApi.LoadTask loadCommentDetail(String url, DataCallback callback) {
        return load(url, "CommentPage", callback);
    }

    /** Whether the user follows the series: the answer's "followed" (or "data") flag; false when it failed. */
    public UserApi.LoadTask loadSeriesFocusState(String url, final BooleanDataCallback callback) {
        return flag(url, "followed", new FavoriteCallback() {
            public void dataBack(boolean value) {
                callback.dataBack(value);
            }
        });
    }

    // ---- people ----

    /** A user's page: one PeopleCenter. */
    public UserApi.LoadTask loadDetail(final String url, final DataCallback callback) {
        return new UserApi.LoadTask(url, null, new UserApi.Parser() {
            public Object parse(String body) {
                ArrayList<Object> list = new ArrayList<Object>();
                list.add(UserApi.parseObject(body, UserApi.entity("PeopleCenter")));
                return list;
            }

            public void deliver(Object result, String error) {
                callback.dataBack(url, (List<?>) result);
            }
        }).start();
    }

    /** Followers, fans or stars of a user, series or meme; withToken tells that the address carries the user's token. */
    public UserApi.LoadTask loadFun(boolean withToken, String url, DataCallback callback) {
        return load(url, Fun.class, null, callback);
    }

    public UserApi.LoadTask loadRewards(String url, DataCallback callback) {
        return load(url, Fun.class, null, callback);
    }

    public UserApi.LoadTask loadMsgFuns(String url, DataCallback callback) {
        return load(url, Fun.class, null, callback);
    }

    public UserApi.LoadTask loadRandomPeople(String url, DataCallback callback) {
        return load(url, "RandomPerson", callback);
    }

    public UserApi.LoadTask loadBadges(String url, DataCallback callback) {
        return load(url, String.class, null, callback);
    }

    // ---- messages ----

    public UserApi.LoadTask loadMsgMsg(String url, DataCallback callback) {
        return load(url, "MsgEntity", callback);
    }

    /** The notices page: its MsgInfo items; null result when it failed. */
    public UserApi.LoadTask loadMsg(final String url, final CommentLoadListener listener) {
        return new UserApi.LoadTask(url, null, new UserApi.Parser() {
            public Object parse(String body) {
                return new CommentListResult(UserApi.parseList(body, UserApi.entity("MsgInfo")));
            }

            public void deliver(Object result, String error) {
                listener.dataBack(result == null ? error : url, (CommentListResult) result);
            }
        }).start();
    }

    // ---- comics ----

    public UserApi.LoadTask loadComicBook(String url, DataCallback callback) {
        return load(url, "ComicBook", callback);
    }

    /** The signed-in user's favourite comics (the address names the user). */
    public UserApi.LoadTask loadComicFavor(String url, DataCallback callback, Context context) {
        return load(url, "ComicBook", callback);
    }

    public UserApi.LoadTask loadComicSubject(String url, DataCallback callback) {
        return load(url, "ComicSubject", callback);
    }

    public UserApi.LoadTask loadComicInfo(String url, DataCallback callback) {
        return load(url, "ComicInfo", callback);
    }

    public UserApi.LoadTask loadComicTag(String url, DataCallback callback) {
        return load(url, String.class, null, callback);
    }

    /** Adds or removes a favourite comic (the address says which): true when the server took it. */
    public UserApi.LoadTask postComicBookFavorite(String url, FavoriteCallback callback) {
        return flag(url, "success", callback);
    }

    /** The boolean member key (else "data") of the answer; false when the load failed. */
    private static UserApi.LoadTask flag(String url, final String key, final FavoriteCallback callback) {
        return new UserApi.LoadTask(url, null, new UserApi.Parser() {
            public Object parse(String body) {
                JsonElement root = new JsonParser().parse(body);
                if (root.isJsonPrimitive()) return root.getAsBoolean();
                JsonObject o = root.getAsJsonObject();
                JsonElement v = o.has(key) ? o.get(key) : o.get("data");
                return v != null && v.isJsonPrimitive() && v.getAsBoolean();
            }

            public void deliver(Object result, String error) {
                callback.dataBack(result != null && (Boolean) result);
            }
        }).start();
    }

    // ---- games and makers ----

    public UserApi.LoadTask loadGames(String url, DataCallback callback) {
        return load(url, Game.class, cacheGames, callback);
    }

    /** The games of the last load that brought some. */
    public static ArrayList<Game> getCacheGamesData() {
        return new ArrayList<Game>(cacheGames);
    }

    public UserApi.LoadTask loadBztFaces(String url, DataCallback callback) {
        return load(url, String.class, null, callback);
    }

    public UserApi.LoadTask loadNaocanMuban(String url, DataCallback callback) {
        return load(url, "Muban", callback);
    }

    public UserApi.LoadTask loadWorkDetail(String url, DataCallback callback) {
        return load(url, "PassEvent", callback);
    }

    public UserApi.LoadTask loadValreNexFace(String url, DataCallback callback) {
        return new UserApi().loadValreNexFace(url, callback);
    }

    public UserApi.LoadTask loadValreNexBody(String url, DataCallback callback) {
        return new UserApi().loadValreNexBody(url, callback);
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList getValreNexFaceData() {
        return UserApi.getValreNexFaceData();
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList getValreNexBodyData() {
        return UserApi.getValreNexBodyData();
    }
}
