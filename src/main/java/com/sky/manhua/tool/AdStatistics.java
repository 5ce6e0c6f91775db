package com.sky.manhua.tool;

import android.content.Context;

import com.sky.manhua.entity.MUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the app's server: ad shows and clicks (its own ads and the Toutiao ones), the
 * device on launch, a short video's plays, and the push token of a signed-in user; and keeps the
 * chat room token. Answers are not needed, so nothing is handed back.
 */
public class AdStatistics {
    private static String chatRoomToken;

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /** An ad was shown (show) and/or clicked (click). */
    public static void doPostAD(Context context, boolean show, boolean click) {
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/stats/ads"), params("show", String.valueOf(show),
                "click", String.valueOf(click), "android_id", AppUtils.getAndroidID(context)), null);
    }

    /** The device and version, once per launch. */
    public static void doPostCollectUsers(Context context) {
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/stats/users"), params("android_id", AppUtils.getAndroidID(context),
                "version", AppUtils.getVersionName(context)), null);
    }

    public static void doPostTouTiaoShowStatistics(String appId, String slotId) {
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/stats/toutiao"), params("event", "show", "app_id", appId, "slot_id", slotId), null);
    }

    public static void doPostTouTiaoClickStatistics(String appId, String slotId) {
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/stats/toutiao"), params("event", "click", "app_id", appId, "slot_id", slotId), null);
    }

    /** One play of a short video. */
    public static void sendPlayCount(int articleId) {
        HttpUtils.doGet(MUrl.sendShortVideoPlayCountUrl(articleId), (HttpUtils.HttpCallback<?>) null);
    }

    /** Ties the device's push token to the signed-in user. */
    public static void bindUserToken(String userId, String pushToken, String userToken) {
        HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/push/bind"), params("user_id", userId, "push_token", pushToken,
                "access_token", userToken), null);
    }

    /** Keeps the chat room token the chat screens connect with. */
    public static void connect(String token) {
        chatRoomToken = token;
    }


    /** Asks the server for the user's chat room token ("token" of the answer) and keeps it. */
    public static void loadChatRoomToken() {
        HttpUtils.doGet(MUrl.build(MUrl.API_V2 + "/chat_rooms/token"), new HttpUtils.HttpCallback<String>() {
            @Override
            public String parseObect(String str) {
                try {
                    return new org.json.JSONObject(str).optString("token", null);
                } catch (org.json.JSONException e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(String token) {
                if (token != null) connect(token);
            }
        });
    }
}
