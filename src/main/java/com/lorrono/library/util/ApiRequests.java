package com.lorrono.library.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lorrono.library.model.ComicDetailBase;
import com.lorrono.library.model.FetchCommentsResponseV2;
import com.lorrono.library.model.LikeTopicResponse;
import com.lorrono.library.model.PostCommentResponseV2;
import com.lorrono.library.model.PostTopicResponseV2;
import com.lorrono.library.model.SectionV2;
import com.lorrono.library.model.SignResponse;
import com.lorrono.library.model.ThemeCommon;
import com.lorrono.library.model.ThemeMain;
import com.lorrono.library.model.ThemeMudMain;
import com.lorrono.library.model.UnreadMessageResponse;
import com.lorrono.library.model.UserInfoResponse;
import com.telrivo.server.ApiHost;
import com.telrivo.share.entity.BDSearchComic;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The reader's API (v2, host API_HOST) over Volley: every call is tagged with the context it was
 * made from, so a screen cancels its own calls with cancelAll(context). Answers are JSON, parsed
 * into the listener's model (JSONObject as is). Addresses go through ApiHost, the one setting that
 * points the app at its API server.
 */
public final class ApiRequests {
    public static final String API_HOST = "http://api.lorrono.example/v2/";
    private static RequestQueue queue;
    private static Context appContext;
    private static final Gson gson = new Gson();
    private static final String BOUNDARY = "lorronoFormBoundary";

    private ApiRequests() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        if (queue == null) queue = Volley.newRequestQueue(appContext);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) init(context);
        return queue;
    }

    public static void start() {
        if (queue != null) queue.start();
    }

    public static void cancelAll() {
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    public static void cancelAll(Object tag) {
        if (queue != null && tag != null) queue.cancelAll(tag);
    }

    static String url(String path, Map<String, String> query) {
        Uri.Builder b = Uri.parse(API_HOST + path).buildUpon();
        if (query != null) {
            for (Map.Entry<String, String> e : query.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return ApiHost.url(b.build().toString());
    }

    static Map<String, String> params(Object... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
        }
        return m;
    }

    /** A JSON answer parsed into type (JSONObject and String kept as they are). */
    static final class ApiRequest<T> extends Request<T> {
        private final Class<T> type;
        private final Listener<? super T> listener;
        private final Map<String, String> form;

        ApiRequest(int method, String url, Map<String, String> form, Class<T> type, Listener<? super T> listener, ErrorListener error) {
            super(method, url, error);
            this.type = type;
            this.listener = listener;
            this.form = form;
            setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return form;
        }

        /** Sent with the form as a multipart body, in the part named "avatar", when set. */
        java.io.File file;

        @Override
        public String getBodyContentType() {
            return file == null ? super.getBodyContentType() : "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (file == null) return super.getBody();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> e : form.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(java.nio.file.Files.readAllBytes(file.toPath()));
                out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            } catch (java.io.IOException e) {
                throw new AuthFailureError(e.getMessage());
            }
            return out.toByteArray();
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(parse(json, type), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            if (listener != null) listener.onResponse(response);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(String json, Class<T> type) throws Exception {
        if (type == String.class) return (T) json;
        if (type == JSONObject.class) return (T) new JSONObject(json);
        return gson.fromJson(json, type);
    }

    private static <T> void get(Context context, String path, Map<String, String> query, Class<T> type,
                                Listener<? super T> listener, ErrorListener error) {
        ApiRequest<T> r = new ApiRequest<T>(Request.Method.GET, url(path, query), null, type, listener, error);
        r.setTag(context);
        queue(context).add(r);
    }

    private static <T> void post(Context context, String path, Map<String, String> form, Class<T> type,
                                 Listener<? super T> listener, ErrorListener error) {
        ApiRequest<T> r = new ApiRequest<T>(Request.Method.POST, url(path, null), form, type, listener, error);
        r.setTag(context);
        queue(context).add(r);
    }

    // region Home, search, themes
    public static void fetchHomeInfoV2(Context c, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "home", null, JSONObject.class, l, e);
    }

    public static void fetchSearchPageV2(Context c, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "search_page", null, JSONObject.class, l, e);
    }

    public static void fetchSmartBoxV2(Context c, String keyword, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "smartbox", params("keyword", keyword), JSONObject.class, l, e);
    }

    public static void fetchComicsV2(Context c, String keyword, int page, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "comics", params("keyword", keyword, "page", page), JSONObject.class, l, e);
    }

    public static void fetchComicsVBD(Context c, String keyword, int page, Listener<? super BDSearchComic> l, ErrorListener e) {
        get(c, "comics", params("keyword", keyword, "page", page), BDSearchComic.class, l, e);
    }

    public static void fetchThemeListV2(Context c, Object subjectId, int page, Listener<? super ThemeMain> l, ErrorListener e) {
        get(c, "subjects/" + subjectId, params("page", page), ThemeMain.class, l, e);
    }

    public static void fetchThemeCommonV2(Context c, Object themeId, int page, Listener<? super ThemeCommon> l, ErrorListener e) {
        get(c, "themes/" + themeId, params("page", page), ThemeCommon.class, l, e);
    }

    public static void fetchThemeMudV2(Context c, Object mudId, Listener<? super ThemeMudMain> l, ErrorListener e) {
        get(c, "muds/" + mudId, null, ThemeMudMain.class, l, e);
    }

    public static void fetchAuthorV2(Context c, String author, int page, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "authors", params("name", author, "page", page), JSONObject.class, l, e);
    }

    public static void fetchQQGroupListV2(Context c, int page, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "qq_groups", params("page", page), JSONObject.class, l, e);
    }

    public static void fetchWelfares(Context c, String type, int page, Object userId, String token,
                                     Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "welfares", params("type", type, "page", page, "user_id", userId, "token", token), JSONObject.class, l, e);
    }

    public static void postWelfareUpV2(Context c, Object welfareId, Object userId, String token, Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "welfares/" + welfareId + "/up", params("user_id", userId, "token", token), JSONObject.class, l, e);
    }

    public static void postWelfareDownV2(Context c, Object welfareId, Object userId, String token, Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "welfares/" + welfareId + "/down", params("user_id", userId, "token", token), JSONObject.class, l, e);
    }
    // endregion

    // region Comics, sections, topics
    public static void fetchComicV2(Context c, String userId, String deviceId, String comicId,
                                    Listener<? super ComicDetailBase> l, ErrorListener e) {
        get(c, "comics/" + comicId, params("user_id", userId, "device_id", deviceId), ComicDetailBase.class, l, e);
    }

    public static void fetchSectionV2(Context c, String userId, String deviceId, Object sectionId,
                                      Listener<? super SectionV2> l, ErrorListener e) {
        get(c, "sections/" + sectionId, params("user_id", userId, "device_id", deviceId), SectionV2.class, l, e);
    }

    /** For the download service's thread: {pictures JSON, headers JSON} of the section, null on failure. */
    public static String[] fetchSectionV2ForDownload(Context c, String sectionId) {
        RequestFuture<String> future = RequestFuture.newFuture();
        ApiRequest<String> r = new ApiRequest<String>(Request.Method.GET, url("sections/" + sectionId, null), null,
                String.class, future, future);
        future.setRequest(queue(c).add(r));
        try {
            JSONObject o = new JSONObject(future.get(30, TimeUnit.SECONDS));
            return new String[]{o.optJSONArray("pictures") == null ? "[]" : o.optJSONArray("pictures").toString(),
                    o.optJSONObject("headers") == null ? "{}" : o.optJSONObject("headers").toString()};
        } catch (Exception ex) {
            return null;
        }
    }

    public static void fetchTopicsV2(Context c, int type, int id, int userId, int page, String token,
                                     Listener<? super com.lorrono.library.TopicDataList> l, ErrorListener e) {
        get(c, "topics", params("type", type, "id", id, "user_id", userId, "page", page, "token", token),
                com.lorrono.library.TopicDataList.class, l, e);
    }

    public static void postTopicV2(Context c, Object userId, String content, Object comicId, String token,
                                   Listener<? super PostTopicResponseV2> l, ErrorListener e) {
        post(c, "topics", params("user_id", userId, "content", content, "comic_id", comicId, "token", token),
                PostTopicResponseV2.class, l, e);
    }

    public static void likeTopicV2(Context c, int topicId, int userId, String token, Listener<? super LikeTopicResponse> l, ErrorListener e) {
        post(c, "topics/" + topicId + "/like", params("user_id", userId, "token", token), LikeTopicResponse.class, l, e);
    }

    public static void unlikeTopicV2(Context c, int topicId, int userId, String token, Listener<? super LikeTopicResponse> l, ErrorListener e) {
        post(c, "topics/" + topicId + "/unlike", params("user_id", userId, "token", token), LikeTopicResponse.class, l, e);
    }

    public static void fetchCommentsV2(Context c, int topicId, int userId, String token, int page,
                                       Listener<? super FetchCommentsResponseV2> l, ErrorListener e) {
        get(c, "topics/" + topicId + "/comments", params("user_id", userId, "token", token, "page", page),
                FetchCommentsResponseV2.class, l, e);
    }

    public static void postCommentV2(Context c, Object userId, String content, Object topicId, String replyId, String token,
                                     Listener<? super PostCommentResponseV2> l, ErrorListener e) {
        post(c, "topics/" + topicId + "/comments", params("user_id", userId, "content", content, "reply_id", replyId, "token", token),
                PostCommentResponseV2.class, l, e);
    }
    /** action: "report" (with a reason) or "delete" (the user's own topic). */
    public static void postTopicActionV2(Context c, int topicId, String action, int userId, String token, String reason,
                                         Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "topics/" + topicId + "/" + action, params("user_id", userId, "token", token, "reason", reason), JSONObject.class, l, e);
    }
    // endregion

    // region Favorites
    public static void fetchMyFavoriteV2(Context c, Object userId, String deviceId, String token,
                                         Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "favorites", params("user_id", userId, "device_id", deviceId, "token", token), JSONObject.class, l, e);
    }

    public static void fetchOtherFavoriteV2(Context c, Object userId, int page, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "users/" + userId + "/favorites", params("page", page), JSONObject.class, l, e);
    }

    public static void postAddFavoriteV2(Context c, String userId, String deviceId, String comicId, String token,
                                         Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "favorites/add", params("user_id", userId, "device_id", deviceId, "comic_id", comicId, "token", token), JSONObject.class, l, e);
    }

    public static void postRemoveFavoriteV2(Context c, String userId, String deviceId, String comicId, String token,
                                            Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "favorites/remove", params("user_id", userId, "device_id", deviceId, "comic_id", comicId, "token", token), JSONObject.class, l, e);
    }

    /** Marks the favorite as read (its new volume seen). */
    public static void putReadFavoriteV2(Context c, String userId, String deviceId, String comicId, String token,
                                         Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "favorites/read", params("user_id", userId, "device_id", deviceId, "comic_id", comicId, "token", token), JSONObject.class, l, e);
    }
    // endregion

    // region Account, device, messages
    public static void postSignUpV2(Context c, String email, String password, String deviceId, String name,
                                    Listener<? super SignResponse> l, ErrorListener e) {
        post(c, "sign_up", params("email", email, "password", password, "device_id", deviceId, "name", name), SignResponse.class, l, e);
    }

    public static void postSignInV2(Context c, String email, String password, String deviceId,
                                    Listener<? super SignResponse> l, ErrorListener e) {
        post(c, "sign_in", params("email", email, "password", password, "device_id", deviceId), SignResponse.class, l, e);
    }

    public static void postAuthV2(Context c, int sid, String accessToken, String openId, String artId,
                                  Listener<? super SignResponse> l, ErrorListener e) {
        post(c, "auth", params("sid", sid, "access_token", accessToken, "openid", openId, "artid", artId), SignResponse.class, l, e);
    }

    /** WeChat's own token exchange (an outside service). */
    public static void postWeixinAuth(Context c, String appId, String secret, String code, String grantType,
                                      Listener<? super JSONObject> l, ErrorListener e) {
        ApiRequest<JSONObject> r = new ApiRequest<JSONObject>(Request.Method.GET, "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + appId + "&secret=" + secret + "&code=" + code + "&grant_type=" + grantType, null, JSONObject.class, l, e);
        r.setTag(c);
        queue(c).add(r);
    }

    public static void postSignOutV2(Context c, Object userId, String deviceId, Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "sign_out", params("user_id", userId, "device_id", deviceId), JSONObject.class, l, e);
    }

    public static void postUserInfoV2(Context c, String userId, String token, Map<String, String> form, boolean changeAvatar,
                                      Listener<? super UserInfoResponse> l, ErrorListener e) {
        Map<String, String> all = params("user_id", userId, "token", token, "change_avatar", changeAvatar);
        if (form != null) all.putAll(form);
        ApiRequest<UserInfoResponse> r = new ApiRequest<UserInfoResponse>(Request.Method.POST, url("users/" + userId, null), all, UserInfoResponse.class, l, e);
        // the picture the profile screen saved from the gallery or camera
        if (changeAvatar) r.file = StorageManager.getInstance().getAvatarFile(c);
        r.setTag(c);
        queue(c).add(r);
    }

    public static void postDeviceV2(Context c, int userId, Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "devices", params("user_id", userId, "device_id", UserUtils.getDeviceId(c)), JSONObject.class, l, e);
    }

    public static void postSuggestionV2(Context c, int userId, String deviceId, String content, Listener<? super JSONObject> l, ErrorListener e) {
        post(c, "suggestions", params("user_id", userId, "device_id", deviceId, "content", content), JSONObject.class, l, e);
    }

    public static void fetchUnreadMessagesV2(Context c, int userId, String token, Listener<? super UnreadMessageResponse> l, ErrorListener e) {
        get(c, "messages/unread", params("user_id", userId, "token", token), UnreadMessageResponse.class, l, e);
    }

    public static void fetchMessagesV2(Context c, int userId, int page, String token, Listener<? super JSONObject> l, ErrorListener e) {
        get(c, "messages", params("user_id", userId, "page", page, "token", token), JSONObject.class, l, e);
    }
    // endregion
}
