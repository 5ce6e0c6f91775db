package com.sky.manhua.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.sky.manhua.tool.AppUtils;

/**
 * The addresses of the old screens' API on api.comics.example (the hosts the code names; the
 * HTTP helpers send .example hosts where ApiHost points). Every call asks with the app's
 * client_id, and with the signed-in user's access_token and user_id once one is stored in the
 * app's "data" preferences (where ApplicationContext keeps them).
 */
public class MUrl {
    public static final String IBAOZOU = "http://api.comics.example";
    public static final String API_V1 = "/api/v1";
    public static final String API_V2 = "/api/v2";
    public static final String API_V3 = "/api/v3";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String WEB_HOST = "http://comics.example";
    public static final String SOCKET_HOST = "ws://api.comics.example";

    /** The app's "data" preferences (AppUtils' application context), null before the app set it. */
    static SharedPreferences prefs() {
        Context context = AppUtils.getAppContext();
        return context == null ? null : context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** The stored access token, "" when nobody is signed in. */
    public static String token() {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString("access_token", "");
    }

    static int userId() {
        SharedPreferences sp = prefs();
        return sp == null ? -1 : sp.getInt("user_id", -1);
    }

    /** path under IBAOZOU with client_id, the user's token when signed in, and the query pairs given (null values left out). */
    public static String build(String path, Object... query) {
        Uri.Builder b = Uri.parse(IBAOZOU + path).buildUpon().appendQueryParameter("client_id", CLIENT_ID);
        String token = token();
        if (!TextUtils.isEmpty(token)) {
            b.appendQueryParameter("access_token", token).appendQueryParameter("user_id", String.valueOf(userId()));
        }
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) b.appendQueryParameter(String.valueOf(query[i]), String.valueOf(query[i + 1]));
        }
        return b.build().toString();
    }

    /** url with user's token and id in place of the stored ones. */
    private static String withUser(String url, User user) {
        if (user == null || TextUtils.isEmpty(user.getToken())) return url;
        Uri uri = Uri.parse(url);
        Uri.Builder b = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"access_token".equals(name) && !"user_id".equals(name)) b.appendQueryParameter(name, uri.getQueryParameter(name));
        }
        return b.appendQueryParameter("access_token", user.getToken()).appendQueryParameter("user_id", String.valueOf(user.getUid()))
                .build().toString();
    }

    // ---- articles ----

    public static String getSingleArticleUrl(int articleId) {
        return build(API_V2 + "/articles/" + articleId);
    }

    public static String getNewSingleArticlrUrl(int articleId, int direction, int pageSize, int seriesId, boolean inSeries) {
        return build(API_V2 + "/articles/" + articleId + "/neighbours", "direction", direction, "per_page", pageSize,
                "series_id", inSeries ? seriesId : null);
    }

    /** Articles newer than lastTime, to update the ones the home list already shows. */
    public static String getArticlesUrl(String lastTime, int articleId) {
        return build(API_V2 + "/articles/updates", "since", lastTime, "article_id", articleId);
    }

    public static String getUpdateHomeExitsArticleUrl(String ids) {
        return build(API_V2 + "/articles/latest_info", "ids", ids);
    }

    public static String getHomeChoiceAndNewestUrl(int channelId, String order, int page, int perPage) {
        return build(API_V2 + "/channels/" + channelId + "/articles", "order", order, "page", page, "per_page", perPage);
    }

    public static String getHomeFollowUrl(int channelId, int page, int perPage) {
        return build(API_V2 + "/channels/" + channelId + "/following_articles", "page", page, "per_page", perPage);
    }

    public static String getOtherArticleUrl(int page, int perPage, int userId) {
        return build(API_V2 + "/users/" + userId + "/articles", "page", page, "per_page", perPage);
    }

    public static String getMyProductionAndMyZanUrl(int type, int userId, int page, int perPage, String state) {
        return build(API_V2 + "/users/" + userId + (type == 1 ? "/liked_articles" : "/articles"), "page", page,
                "per_page", perPage, "state", TextUtils.isEmpty(state) ? null : state);
    }

    public static String getArticleCheckUrl(int page, int perPage) {
        return build(API_V2 + "/pending_articles", "page", page, "per_page", perPage);
    }

    public static String getArticleCheckLikeUrl(int articleId) {
        return build(API_V2 + "/pending_articles/" + articleId + "/like");
    }

    public static String getArticleCheckUnlikeUrl(int articleId) {
        return build(API_V2 + "/pending_articles/" + articleId + "/unlike");
    }

    public static String getArticleCheckReportUrl() {
        return build(API_V2 + "/pending_articles/report");
    }

    public static String getArticleFromTag(String order, String page, String perPage, String tagId) {
        return build(API_V2 + "/tags/" + tagId + "/articles", "order", order, "page", page, "per_page", perPage);
    }

    public static String getRankOrderedUrl(String order, String page, String perPage, String id, int sortType) {
        return build(API_V2 + "/rankings/" + id + "/articles", "order", order, "page", page, "per_page", perPage, "sort", sortType);
    }

    public static String getInteractiveListUrl(int page, int perPage) {
        return build(API_V2 + "/interactives", "page", page, "per_page", perPage);
    }

    public static String getExceptionalUrl(int articleId) {
        return build(API_V2 + "/articles/" + articleId + "/rewards");
    }

    public static String sendShortVideoPlayCountUrl(int articleId) {
        return build(API_V2 + "/articles/" + articleId + "/play");
    }

    public static String getAddFavoriteUrl(int articleId) {
        return build(API_V2 + "/articles/" + articleId + "/favorite");
    }

    public static String getCancelFavoriteUrl(int articleId) {
        return build(API_V2 + "/articles/" + articleId + "/unfavorite");
    }

    // ---- comments ----

    public static String getCommentDetailUrl(int articleId, String order, int page, int perPage) {
        return build(API_V2 + "/articles/" + articleId + "/comments", "order", order, "page", page, "per_page", perPage);
    }

    public static String getNewCommentsUrl(User user, int page, int perPage) {
        return withUser(build(API_V2 + "/users/" + (user == null ? userId() : user.getUid()) + "/received_comments",
                "page", page, "per_page", perPage), user);
    }

    public static String getCommentGifListUrl(int page, int perPage, String columnId) {
        return build(API_V2 + "/comment_gifs", "column_id", columnId, "page", page, "per_page", perPage);
    }

    // ---- channels, series and discovery ----

    public static String getChannelDetailsUrl(int page, int perPage, int channelId, String order) {
        return build(API_V2 + "/channels/" + channelId, "page", page, "per_page", perPage, "order", order);
    }

    public static String getChannelListUrl(int page, int perPage) {
        return build(API_V2 + "/channels", "page", page, "per_page", perPage);
    }

    public static String getMyChannelListUrl(int page, int perPage) {
        return build(API_V2 + "/users/" + userId() + "/channels", "page", page, "per_page", perPage);
    }

    public static String getOtherPeopleChannelListUrl(int page, int perPage, int userId) {
        return build(API_V2 + "/users/" + userId + "/channels", "page", page, "per_page", perPage);
    }

    public static String getSubscribeListUrl(int page, int perPage) {
        return build(API_V2 + "/subscriptions", "page", page, "per_page", perPage);
    }

    public static String getSeriesListUrl(int channelId, int page) {
        return build(API_V2 + "/channels/" + channelId + "/series", "page", page);
    }

    public static String getMySeries(int page, int perPage) {
        return build(API_V2 + "/users/" + userId() + "/series", "page", page, "per_page", perPage);
    }

    public static String getOtherPeopleSeries(int page, int perPage, int userId) {
        return build(API_V2 + "/users/" + userId + "/series", "page", page, "per_page", perPage);
    }

    public static String getLorronoSerialSeriesInfo(int seriesId) {
        return build(API_V2 + "/series/" + seriesId);
    }

    /** The series of video videoId: offset 0 the page holding it, -1 the episodes after it, 1 those before it. */
    public static String getVideoSeries(String videoId, int offset) {
        return build(API_V2 + "/series/" + videoId + "/videos", "offset", offset);
    }

    public static String getLorroNoRecentVideo(int page, int perPage) {
        return build(API_V2 + "/videos/recent", "page", page, "per_page", perPage);
    }

    public static String getAllVideoPresents(int page, int perPage) {
        return build(API_V2 + "/videos", "page", page, "per_page", perPage);
    }

    public static String getDiscoveryListUrl() {
        return build(API_V2 + "/discovery");
    }

    public static String getDiscoveryBaoUrl(int page, int perPage, String type, int code) {
        return build(API_V2 + "/discovery/" + type, "code", code, "page", page, "per_page", perPage);
    }

    public static String getGuanzhuRecommendUrl() {
        return build(API_V2 + "/channels/recommend");
    }

    public static String getHomeBannerUrl() {
        return build(API_V2 + "/banners");
    }

    public static String getHomeMenuUrl() {
        return build(API_V2 + "/home_menus");
    }

    public static String getSearchWordsUrl(String type, int page, int perPage, String kind, String keyword) {
        return build(API_V2 + "/search/" + type, "kind", kind, "keyword", keyword, "page", page, "per_page", perPage);
    }

    // ---- users ----

    public static String getUserDetailUrl(User user) {
        return withUser(build(API_V2 + "/users/" + (user == null ? userId() : user.getUid())), user);
    }

    public static String getUserDetailUrlV3() {
        return build(API_V3 + "/users/" + userId());
    }

    public static String getOtherDetailUrlV3(int userId) {
        return build(API_V3 + "/users/" + userId);
    }

    public static String getRecommendUserUrl(int page, User user, int type) {
        return withUser(build(API_V2 + "/users/recommend", "type", type, "page", page), user);
    }

    public static String getFollowersUrl(int page) {
        return build(API_V2 + "/users/" + userId() + "/followers", "page", page);
    }

    public static String getFollowingsUrl(int page) {
        return build(API_V2 + "/users/" + userId() + "/followings", "page", page);
    }

    public static String getFriendsFunsListUrl(int type, int userId, int page, int perPage) {
        return build(API_V2 + "/users/" + userId + (type == 1 ? "/followers" : "/followings"), "page", page, "per_page", perPage);
    }

    public static String getUserInfoUpdatedUrl() {
        return build(API_V2 + "/users/" + userId() + "/update");
    }

    public static String getUserChangeLorronoName() {
        return build(API_V2 + "/users/" + userId() + "/name");
    }

    public static String getUserPwdUpdateUrl() {
        return build(API_V2 + "/users/" + userId() + "/password");
    }

    public static String getCheckPwdUrl() {
        return build(API_V2 + "/users/" + userId() + "/check_password");
    }

    public static String getRegistUserUrl() {
        return build(API_V2 + "/users/register");
    }

    public static String getPhoneVerifyCode() {
        return build(API_V2 + "/verify_codes");
    }

    public static String getOldUserBindPhone() {
        return build(API_V2 + "/users/" + userId() + "/bind_phone");
    }

    public static String getBindListUrl() {
        return build(API_V2 + "/users/" + userId() + "/oauths");
    }

    public static String getunBindAuth() {
        return build(API_V2 + "/users/" + userId() + "/oauths/unbind");
    }

    public static String getCheckinUrl() {
        return build(API_V2 + "/checkins");
    }

    public static String getRecheckinUrl() {
        return build(API_V2 + "/checkins/recheckin");
    }

    public static String getTaskGroupUrl() {
        return build(API_V2 + "/task_groups");
    }

    public static String getTaskListUrl(int page) {
        return build(API_V2 + "/tasks", "page", page);
    }

    public static String getTaskUrl(int taskId) {
        return build(API_V2 + "/tasks/" + taskId);
    }

    // ---- web pages of the user centre ----

    public static String getCanYuZhiUrl() {
        return AppUtils.getHost("/participateScores?userId=") + userId();
    }

    public static String getChuangYiZhiUrl() {
        return AppUtils.getHost("/creativeScores?userId=") + userId();
    }

    public static String getXunZhangUrl() {
        return AppUtils.getHost("/badges?userId=") + userId();
    }

    public static String getNMBUrl() {
        return AppUtils.getHost("/salary?userId=") + userId();
    }

    public static String getNoticeUrl() {
        return WEB_HOST + "/notice";
    }

    // ---- messages and chat ----

    public static String getPaperUrl(int page) {
        return build(API_V2 + "/messages/dialogs", "page", page);
    }

    public static String getPaperSocketUrl() {
        return SOCKET_HOST + "/messages/socket?client_id=" + CLIENT_ID + "&access_token=" + token();
    }

    public static String getChatUrl() {
        return SOCKET_HOST + "/chat/socket?client_id=" + CLIENT_ID + "&access_token=" + token();
    }

    public static String getChatRoomList() {
        return build(API_V2 + "/chat_rooms");
    }

    // ---- makers, faces and stickers ----

    public static String getFacesUrl() {
        return build(API_V1 + "/faces/all");
    }

    public static String getBaseFaceImageUrlnew() {
        return build(API_V2 + "/faces/categories");
    }

    public static String getRecommendSmiliesUrl() {
        return build(API_V2 + "/smilies/recommend");
    }

    public static String getSmiliesGroupUrl(boolean userSmilies, String order, int page) {
        return build(API_V2 + (userSmilies ? "/users/" + userId() + "/smilies" : "/smilies"), "order", order, "page", page);
    }

    public static String getIncreaseSmiliesUrl(Object smiliesId) {
        return build(API_V2 + "/smilies/" + smiliesId + "/download");
    }

    public static String getNaocanKeywordsUrl() {
        return build(API_V2 + "/naocan/keywords");
    }

    public static String getNaocanMuBan(String sort, int page, int perPage) {
        return build(API_V2 + "/naocan/templates", "sort", sort, "page", page, "per_page", perPage);
    }

    public static String getNaocanTagFaceUrl(int tagId, int page, int perPage) {
        return build(API_V2 + "/naocan/tags/" + tagId + "/templates", "page", page, "per_page", perPage);
    }

    public static String getTocaoKeywords() {
        return build(API_V2 + "/tocao/keywords");
    }

    public static String getTocaoHotFaceUrl(int page, int perPage, String sort) {
        return build(API_V2 + "/tocao/templates", "sort", sort, "page", page, "per_page", perPage);
    }

    public static String getTocaoTagFaceUrl(int page, int perPage, int tagId) {
        return build(API_V2 + "/tocao/tags/" + tagId + "/templates", "page", page, "per_page", perPage);
    }

    public static String getMakerSerial() {
        return build(API_V2 + "/makers/serial");
    }

    public static String getWebMakerUrl() {
        return build(API_V2 + "/makers/web");
    }

    public static String getTougaoPublishUrl() {
        return build(API_V2 + "/articles/publish");
    }

    public static String getTougaoPublishChannel(String kind) {
        return build(API_V2 + "/channels/" + kind);
    }

    public static String getSoogifTabUrl() {
        return build(API_V2 + "/gifs/tabs");
    }

    public static String getSoogifColumnUrl(int tabId) {
        return build(API_V2 + "/gifs/tabs/" + tabId);
    }

    // ---- downloads, games, ads and switches ----

    public static String getDownUrl(int year, int month) {
        return build(API_V2 + "/downloads", "year", year, "month", month);
    }

    public static String getGameListUrl(int page, int perPage) {
        return build(API_V2 + "/games", "page", page, "per_page", perPage);
    }

    public static String getSplahImageUrl() {
        return IBAOZOU + API_V2 + "/splash";
    }

    public static String getShualiangSwitchUrl() {
        return build(API_V2 + "/switches");
    }

    public static String getADUrl(Context context, String positionId) {
        return build(API_V2 + "/ads", "position", positionId, "version", AppUtils.getVersionName(context));
    }

    public static String getTouTiaoAdUrl() {
        return build(API_V2 + "/ads/toutiao");
    }

    /** Push channel of this device (POST to register, DELETE to unregister). */
    public static String getPushDeviceUrl() {
        return build(API_V1 + "/push/devices");
    }

    /** The users the user has blocked (BlackUserActivity), a page at a time. */
    public static String getBlackUsersUrl(int userId, int page) {
        return build(API_V2 + "/users/" + userId + "/black_list", "page", page);
    }

    /** Takes the user off the signed-in user's black list. */
    public static String getUnblockUserUrl(int userId) {
        return build(API_V2 + "/users/" + userId + "/unblock");
    }

    /** Puts the user on the signed-in user's black list. */
    public static String getBlockUserUrl(int userId) {
        return build(API_V2 + "/users/" + userId + "/block");
    }

    /** Subscribes to the channel (watch) or ends the subscription. */
    public static String getChannelWatchUrl(int channelId, boolean watch) {
        return build(API_V2 + "/channels/" + channelId + (watch ? "/watch" : "/unwatch"));
    }

    /** The danmaku comments of a video (GET, the AcFun JSON list) and the address a new comment is posted to. */
    public static String getDanmuUrl(int articleId) {
        return build(API_V2 + "/videos/" + articleId + "/danmus");
    }

    /** The playable address (JSON "url", and "download_link") of a bili video in the given quality. */
    public static String getVideoPlayUrl(String biliUrl, String format) {
        return build(API_V2 + "/videos/play_url", "bili_url", biliUrl, "format", format);
    }

    /** Reports a video as watched (type 1) or rated (type 2). */
    public static String getVideoDataUrl(int type, int articleId) {
        return build(API_V2 + "/videos/" + articleId + "/data", "type", type);
    }
}
