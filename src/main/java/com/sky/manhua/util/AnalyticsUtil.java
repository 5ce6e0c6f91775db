package com.sky.manhua.util;

import com.sky.manhua.entity.User;
import com.sky.manhua.log.Logger;

import java.util.Map;

/*
 * Stands in for the app's analytics SDK wrapper (events of the home tabs, makers, chat, comments
 * and the user centre sent to an analytics service), which no registry serves. Each event is only
 * written to the log under the tag "Analytics".
 */
public class AnalyticsUtil {
    private static final String TAG = "Analytics";

    private static void event(String name, Object... values) {
        StringBuilder sb = new StringBuilder(name);
        for (Object v : values) sb.append(" | ").append(v);
        Logger.d(TAG, sb.toString());
    }

    public static void identify(User user) {
        event("identify", user == null ? null : user.getUid());
    }

    public static void inLormezaMaker(String action, String page) {
        event("lormeza_maker", action, page);
    }

    public static void onChatMessage(String a, String b, String c, String d, String e, String f, String g, String h) {
        event("chat_message", a, b, c, d, e, f, g, h);
    }

    public static void onChatRoom(String enter, String leave, String send, String other) {
        event("chat_room", enter, leave, send, other);
    }

    public static void onClickHomeTab(String tab, boolean click) {
        event("home_tab", tab, click);
    }

    public static void onCommonEvent(String name, Map<String, String> values) {
        event(name, values);
    }

    public static void onDiscoverClick(String item) {
        event("discover", item);
    }

    public static void onEnterTougao(String from) {
        event("enter_tougao", from);
    }

    public static void onInterview(String page, String where) {
        event("interview", page, where);
    }

    public static void onMakerMaked(String maker, String parts, String result) {
        event("maker_maked", maker, parts, result);
    }

    public static void onNewComments(boolean a, boolean b, boolean c, boolean d) {
        event("new_comments", a, b, c, d);
    }

    public static void onNewMyClick(String item) {
        event("new_my", item);
    }

    public static void onP2P(String action, String classType, String tag, String kind, String extra, String articleId, String name) {
        event("p2p", action, classType, tag, kind, extra, articleId, name);
    }

    public static void onTalkWith(String who, boolean fromList) {
        event("talk_with", who, fromList);
    }

    public static void onWatchHomeTabDetailDeep(String page, int deep) {
        event("watch_deep", page, deep);
    }
}
