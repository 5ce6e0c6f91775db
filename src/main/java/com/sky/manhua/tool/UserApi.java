package com.sky.manhua.tool;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.Article;
import com.sky.manhua.entity.FriendsFuns;
import com.sky.manhua.entity.NewPeopleCenter;
import com.sky.manhua.entity.RecommendSmiliesList;
import com.sky.manhua.entity.RecommendUsers;
import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.entity.SuperArticle;
import com.sky.manhua.entity.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The old screens' loaders of the API (addresses from MUrl): each load runs as a LoadTask (an
 * AsyncTask the screen may cancel) that fetches the address, reads the answer off the main thread
 * and hands it to the callback on the main thread. List answers are a JSON array, or an object
 * whose "data" (else "rows", else first array) member is the array; each item is read with Gson
 * into the item type the screen expects. Loads whose screen reads the answer itself deliver the
 * answer text to a LoadCallback<String>.
 */
public class UserApi {
    static final Gson GSON = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ArrayList<Object> valreNexFaceData = new ArrayList<Object>();
    private static ArrayList<Object> valreNexBodyData = new ArrayList<Object>();

    // ---- callbacks ----

    public interface DataCallback {
        /** The address loaded and its items; null items when the load failed. */
        void dataBack(String url, List<?> list);
    }

    public interface DataCallbackInterface {
        void dataBack(String url, List<?> list);
    }

    public interface DataCallbackMy<T> {
        void dataBack(String result, boolean isSuccess, List<T> datas);
    }

    public interface NoteLoadListener {
        void dataBack(SmallNote smallNote);
    }

    /** Result of one load: onSuccess with the data, onNoData for an empty answer, onFailure with a message. */
    public interface LoadCallback<T> {
        default void onSuccess(T data) {
        }

        default void onFailure(String msg) {
        }

        default void onNoData() {
        }

        /** The friends/fans answer (loadFriendsFuns); null when it failed. */
        default void dataBack(FriendsFuns data) {
        }
    }

    public interface BaseLoadListener<T> {
        void onSuccess(HttpLoader loader, T data, boolean fromCache);

        void onError(HttpLoader loader, String error, boolean fromCache);

        void onFinally(HttpLoader loader, boolean fromCache);
    }

    public interface LoadListener {
        void onLoadFinished(boolean success, Object data, boolean refresh);
    }

    public interface UserInfoUpdatedCallBack {
        void onUpdateFinish(boolean success, String userId, User user);
    }

    /** How a LoadTask reads the answer text (off the main thread) and hands the result over (on it). */
    public interface Parser {
        Object parse(String body) throws Exception;

        void deliver(Object result, String error);
    }

    // ---- tasks ----

    /** A request as a loader the listeners are told about. */
    public interface HttpLoader {
        String getUrl();

        boolean cancel(boolean mayInterruptIfRunning);
    }

    /** One request: GET of url, or a form POST when params are given, or a multipart upload when file is. */
    public static class LoadTask extends AsyncTask<Void, Void, Object> implements HttpLoader {
        final String url;
        final Map<String, String> params;
        File file;
        final Parser parser;
        String error;

        public LoadTask(String url, Map<String, String> params, Parser parser) {
            this.url = url;
            this.params = params;
            this.parser = parser;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                String body = fetch(url, params, file);
                return parser.parse(body);
            } catch (Exception e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            parser.deliver(result, error);
        }

        public LoadTask start() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return this;
        }

        /** A list load's end: its items, or the failure's message. */
        public interface TaskCallback {
            void taskSuccess(List<?> result, String msg);

            void taskFail(String result);
        }
    }

    public static class CheckinNotesTask extends LoadTask {
        public CheckinNotesTask(String url, Parser parser) {
            super(url, null, parser);
        }
    }

    public static class MubanTask extends LoadTask {
        public MubanTask(String url, Parser parser) {
            super(url, null, parser);
        }
    }

    public static class UploadTask extends LoadTask {
        public UploadTask(String url, Map<String, String> params, File file, Parser parser) {
            super(url, params, parser);
            this.file = file;
        }
    }

    /** The answer of url: a GET, a form POST of params, or a multipart POST of params and file; the caller closes it. */
    static Response call(String url, Map<String, String> params, File file) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (file != null) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            request.post(body.build());
        } else if (params != null) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) if (e.getValue() != null) body.add(e.getKey(), e.getValue());
            request.post(body.build());
        }
        return HttpUtils.client().newCall(request.build()).execute();
    }

    /** The answer text of url (see call); a refused request throws with its reason. */
    static String fetch(String url, Map<String, String> params, File file) throws IOException {
        Response response = call(url, params, file);
        try {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) throw new IOException(refusal(text, response.code()));
            return text;
        } finally {
            response.close();
        }
    }

    /** A refused request's reason: the answer's "detail" (or "message") when it has one, else "HTTP <code>". */
    static String refusal(String body, int code) {
        try {
            JsonObject o = new JsonParser().parse(body).getAsJsonObject();
            JsonElement reason = o.has("detail") ? o.get("detail") : o.get("message");
            if (reason != null && reason.isJsonPrimitive() && !reason.getAsString().isEmpty()) return reason.getAsString();
        } catch (RuntimeException e) {
            // not a JSON object: only the status tells
        }
        return "HTTP " + code;
    }

    /** A GET of url on the calling thread; the answer text. */
    public static String get(String url) throws IOException {
        return fetch(url, null, null);
    }

    /** A form POST of params to url, on the calling thread; the answer text, a refused one's too; null when it is empty. */
    public static String post(String url, Map<String, String> params) throws IOException {
        Response response = call(url, params, null);
        try {
            String text = response.body() != null ? response.body().string() : "";
            return text.isEmpty() ? null : text;
        } finally {
            response.close();
        }
    }

    /** A multipart POST of params and file to url, on the calling thread; the answer text. */
    public static String upload(String url, Map<String, String> params, File file) throws IOException {
        return fetch(url, params, file);
    }

    // ---- reading answers ----

    /** The item array of a list answer (see the class comment); an empty array when there is none. */
    public static JsonArray listOf(String body) {
        JsonElement root = new JsonParser().parse(body);
        if (root.isJsonArray()) return root.getAsJsonArray();
        if (root.isJsonObject()) {
            JsonObject o = root.getAsJsonObject();
            for (String key : new String[]{"data", "rows", "articles", "items", "list"}) {
                if (o.has(key) && o.get(key).isJsonArray()) return o.getAsJsonArray(key);
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
            }
            if (o.has("data") && o.get("data").isJsonObject()) return listOf(o.get("data").toString());
        }
        return new JsonArray();
    }

    /** The items of a list answer read as type. */
    public static <T> ArrayList<T> parseList(String body, Class<T> type) {
        ArrayList<T> list = new ArrayList<T>();
        for (JsonElement e : listOf(body)) list.add(GSON.fromJson(e, type));
        return list;
    }

    /** The object of an answer ("data" when the answer wraps it) read as type. */
    public static <T> T parseObject(String body, Class<T> type) {
        JsonElement root = new JsonParser().parse(body);
        if (root.isJsonObject() && root.getAsJsonObject().has("data") && root.getAsJsonObject().get("data").isJsonObject()) {
            root = root.getAsJsonObject().get("data");
        }
        return GSON.fromJson(root, type);
    }

    /** An entity class of com.sky.manhua.entity found by its name (the list item types of the older screens). */
    public static Class<?> entity(String name) {
        try {
            return Class.forName("com.sky.manhua.entity." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- generic loads ----

    /** type: the item class, or the name of an entity class (looked up when the answer is read). */
    static LoadTask list(final String url, final Object type, final DataCallback callback) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                Class<?> c = type instanceof Class ? (Class<?>) type : entity((String) type);
                return parseList(body, c);
            }

            public void deliver(Object result, String error) {
                if (callback != null) callback.dataBack(url, (List<?>) result);
            }
        }).start();
    }

    /** Hands the answer text to callback: onSuccess, onNoData for an empty one, onFailure on error. */
    public static LoadTask text(String url, Map<String, String> params, final LoadCallback<String> callback) {
        return new LoadTask(url, params, textParser(callback)).start();
    }

    public static Parser textParser(final LoadCallback<String> callback) {
        return new Parser() {
            public Object parse(String body) {
                return body;
            }

            public void deliver(Object result, String error) {
                if (callback == null) return;
                if (result == null) callback.onFailure(error);
                else if (TextUtils.isEmpty(((String) result).trim())) callback.onNoData();
                else callback.onSuccess((String) result);
            }
        };
    }

    static <T> LoadTask object(final String url, final Class<T> type, final BaseLoadListener<T> listener) {
        final LoadTask[] task = new LoadTask[1];
        task[0] = new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseObject(body, type);
            }

            @SuppressWarnings("unchecked")
            public void deliver(Object result, String error) {
                if (result != null) listener.onSuccess(task[0], (T) result, false);
                else listener.onError(task[0], error, false);
                listener.onFinally(task[0], false);
            }
        });
        return task[0].start();
    }

    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    // ---- lists ----

    public LoadTask loadMsgChats(String url, DataCallback callback) {
        return list(url, "MsgChats", callback);
    }

    public LoadTask loadMsgFuns(String url, DataCallback callback) {
        return list(url, com.sky.manhua.entity.Fun.class, callback);
    }

    public LoadTask loadBztFaces(String url, DataCallback callback) {
        return list(url, "ValreNex", callback);
    }

    /** The maker's face parts; kept for getValreNexFaceData when a later load brings nothing. */
    public LoadTask loadValreNexFace(String url, final DataCallback callback) {
        return cached(url, valreNexFaceData, callback);
    }

    public LoadTask loadValreNexBody(String url, final DataCallback callback) {
        return cached(url, valreNexBodyData, callback);
    }

    private static LoadTask cached(final String url, final ArrayList<Object> store, final DataCallback callback) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseList(body, entity("ValreNex"));
            }

            public void deliver(Object result, String error) {
                List<?> list = (List<?>) result;
                if (list != null && !list.isEmpty()) {
                    store.clear();
                    store.addAll(list);
                }
                if (callback != null) callback.dataBack(url, list);
            }
        }).start();
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList getValreNexFaceData() {
        return new ArrayList<Object>(valreNexFaceData);
    }

    @SuppressWarnings("rawtypes")
    public static ArrayList getValreNexBodyData() {
        return new ArrayList<Object>(valreNexBodyData);
    }

    public LoadTask loadRecommendUserList(final String url, final DataCallbackInterface callback) {
        return list(url, RecommendUsers.RecomUser.class, new DataCallback() {
            public void dataBack(String u, List<?> list) {
                callback.dataBack(u, list);
            }
        });
    }

    /** Articles of a list; isSuccess false with no items on failure. */
    public LoadTask loadArticle(final String url, final DataCallbackMy<SuperArticle> callback) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseList(body, Article.class);
            }

            @SuppressWarnings("unchecked")
            public void deliver(Object result, String error) {
                List<SuperArticle> list = (List<SuperArticle>) result;
                callback.dataBack(result == null ? error : url, result != null,
                        list != null ? list : Collections.<SuperArticle>emptyList());
            }
        }).start();
    }

    /** A user's article page (NewArticles) for the other-user screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public LoadTask loadArticle(String url, final BaseLoadListener listener) {
        final LoadTask[] task = new LoadTask[1];
        task[0] = new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseObject(body, entity("NewArticles"));
            }

            public void deliver(Object result, String error) {
                if (result != null) listener.onSuccess(task[0], result, false);
                else listener.onError(task[0], error, false);
                listener.onFinally(task[0], false);
            }
        });
        return task[0].start();
    }

    public LoadTask loadNewOther(String url, BaseLoadListener<NewPeopleCenter> listener) {
        return object(url, NewPeopleCenter.class, listener);
    }

    public LoadTask loadFriendsFuns(String url, final LoadCallback callback) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseObject(body, FriendsFuns.class);
            }

            public void deliver(Object result, String error) {
                callback.dataBack((FriendsFuns) result);
            }
        }).start();
    }

    public LoadTask loadSmallNote(String url, final NoteLoadListener listener) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseObject(body, SmallNote.class);
            }

            public void deliver(Object result, String error) {
                listener.dataBack((SmallNote) result);
            }
        }).start();
    }

    public LoadTask loadRecommendSmiliesInfo(String url, final LoadCallback<RecommendSmiliesList> callback) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseObject(body, RecommendSmiliesList.class);
            }

            public void deliver(Object result, String error) {
                if (result == null) callback.onFailure(error);
                else callback.onSuccess((RecommendSmiliesList) result);
            }
        }).start();
    }

    /** The web makers: success, their list, and whether it came from the network (always here). */
    public LoadTask loadWebMaker(String url, final LoadListener listener) {
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) {
                return parseList(body, entity("WebMakerItem"));
            }

            public void deliver(Object result, String error) {
                listener.onLoadFinished(result != null, result, true);
            }
        }).start();
    }

    // ---- answers the screens read themselves ----

    public LoadTask loadLorronoSeriesInfo(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadLormezaCategorys(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadNetBiaoqing(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public MubanTask loadNaocanMuban(String url, LoadCallback<String> callback) {
        return (MubanTask) new MubanTask(url, textParser(callback)).start();
    }

    public LoadTask getNaocanKeywords(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask getTocaoKeywords(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask getTocaoValreNex(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadPersonalInfo(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadProductionData(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadSingleArticle(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask getTaskInfoList(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadComments(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask loadNewComments(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    /** A ranking page; the screen reads the answer text. */
    public LoadTask loadRankingData(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    /** A ranking page read as its articles. */
    public LoadTask loadRankingData(String url, final LoadTask.TaskCallback callback) {
        return text(url, null, new LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<com.sky.manhua.entity.Article> list;
                try {
                    list = parseList(data, com.sky.manhua.entity.Article.class);
                } catch (Exception e) {
                    callback.taskFail(e.getMessage());
                    return;
                }
                callback.taskSuccess(list, data);
            }

            @Override
            public void onFailure(String msg) {
                callback.taskFail(msg);
            }

            @Override
            public void onNoData() {
                callback.taskSuccess(new ArrayList<com.sky.manhua.entity.Article>(), "");
            }
        });
    }

    public LoadTask loadSmilesList(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    /** A page of sticker groups read as SmiliesListEntity; the listener gets null when the load failed. */
    public LoadTask loadSmilesList(String url, final com.telrivo.android.fragment.AsyncTaskListener<com.sky.manhua.entity.SmiliesListEntity> listener) {
        return text(url, null, new LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                com.sky.manhua.entity.SmiliesListEntity entity = null;
                try {
                    entity = GSON.fromJson(data, com.sky.manhua.entity.SmiliesListEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onTaskComplete(entity);
            }

            @Override
            public void onFailure(String msg) {
                listener.onTaskComplete(null);
            }

            @Override
            public void onNoData() {
                listener.onTaskComplete(null);
            }
        });
    }

    public LoadTask loadAllVideo(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public CheckinNotesTask loadCheckinNotes(String url, LoadCallback<String> callback) {
        return (CheckinNotesTask) new CheckinNotesTask(url, textParser(callback)).start();
    }

    public static LoadTask loadUserDetailInfoV3(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask getBindData(String url, LoadCallback<String> callback) {
        return text(url, null, callback);
    }

    public LoadTask unBindAuth(String url, String bindId, LoadCallback<String> callback) {
        return text(url, form("id", bindId), callback);
    }

    public LoadTask bindThirdUid(String accessToken, String openId, LoadCallback<String> callback) {
        return text(com.sky.manhua.entity.MUrl.build(com.sky.manhua.entity.MUrl.API_V2 + "/oauths/qq/bind"),
                form("oauth_access_token", accessToken, "openid", openId), callback);
    }

    public LoadTask checkPwd(String url, String password, LoadCallback<String> callback) {
        return text(url, form("password", password), callback);
    }

    public LoadTask updateUserPwd(String oldPwd, String newPwd, String url, LoadCallback<String> callback) {
        return text(url, form("old_password", oldPwd, "password", newPwd), callback);
    }

    public LoadTask updateUserLorronoName(String name, String url, LoadCallback<String> callback) {
        return text(url, form("name", name), callback);
    }

    public LoadTask uploadEmail(String email, LoadCallback<String> callback) {
        return text(com.sky.manhua.entity.MUrl.build(com.sky.manhua.entity.MUrl.API_V2 + "/passwords/reset"), form("email", email), callback);
    }

    public LoadTask uploadActiveEmail(String email, LoadCallback<String> callback) {
        return text(com.sky.manhua.entity.MUrl.build(com.sky.manhua.entity.MUrl.API_V2 + "/users/activate_email"), form("email", email), callback);
    }

    /** PersonalInfoActivity's changes: the fields given (null ones are left out) as a form POST. */
    public LoadTask updateUserInfo(String url, String uname, String sex, String birthday, String area, String signature, String gender, LoadCallback<String> callback) {
        return text(url, form("name", uname, "sex", sex, "birthday", birthday, "area", area, "user_info", signature, "gender", gender), callback);
    }

    /** Saves the user's changed fields; the answer's user (or its error) goes to callBack. */
    public static LoadTask updateUserInfo(String url, Map<String, String> fields, final UserInfoUpdatedCallBack callBack) {
        return new LoadTask(url, fields, new Parser() {
            public Object parse(String body) throws Exception {
                return DataParser.parseUserDetailJson(body, null);
            }

            public void deliver(Object result, String error) {
                User user = (User) result;
                callBack.onUpdateFinish(user != null, user != null ? String.valueOf(user.getUid()) : null, user);
            }
        }).start();
    }

    /** Counts one download of a sticker pack; the answer is not needed. */
    public static void increaseDownloadSmilies(String url) {
        text(url, form(), null);
    }

    /**
     * Uploads the file at path under name to the picture store (bucket, signed with secret); the
     * answer text goes to callback.
     */
    public UploadTask uploadMedia(String path, String name, String bucket, String secret, final HttpUtils.HttpCallback<?> callback) {
        String url = com.sky.manhua.entity.MUrl.build(com.sky.manhua.entity.MUrl.API_V2 + "/uploads");
        Map<String, String> params = form("name", name, "bucket", bucket, "sign", AppUtils.get32MD5(name + secret));
        return (UploadTask) new UploadTask(url, params, new File(path), new Parser() {
            public Object parse(String body) {
                return body;
            }

            public void deliver(Object result, String error) {
                HttpUtils.deliver(callback, (String) result, error);
            }
        }).start();
    }

    /**
     * Fetches the splash picture named by the answer ("url"; "name" its file name), saves it as
     * StorageDirs.getDire()/name.bm and records splashFileName in the "data" preferences; then the
     * launch screen closes, after two seconds when a picture came.
     */
    public LoadTask loadSplashImage(String url, final Activity activity) {
        final Context app = activity.getApplicationContext();
        return new LoadTask(url, null, new Parser() {
            public Object parse(String body) throws Exception {
                JsonObject o = new JsonParser().parse(body).getAsJsonObject();
                if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
                String picture = o.has("url") ? o.get("url").getAsString() : null;
                if (TextUtils.isEmpty(picture)) return null;
                String name = o.has("name") ? o.get("name").getAsString() : AppUtils.get16MD5(picture);
                Response response = HttpUtils.client().newCall(new Request.Builder().url(picture).build()).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) return null;
                    File dir = new File(StorageDirs.getDire());
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(dir, name + ".bm"));
                    try {
                        out.write(response.body().bytes());
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("splashFileName", name).commit();
                return name;
            }

            public void deliver(Object result, String error) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!activity.isFinishing()) activity.finish();
                    }
                }, result != null ? 2000 : 0);
            }
        }).start();
    }
}
