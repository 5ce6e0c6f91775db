package com.telrivo.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivo.android.ApplicationContext;

/** The older screens' small cache: the "cache" preferences (tab to open, cached answers by key). */
public class CacheUtils {
    private static final String PREFS = "cache";

    public static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The home tabs answer cached under key; null when none is kept. */
    public static String readHomeTabs(String key) {
        return getSp(ApplicationContext.mContext).getString(key, null);
    }

    /** The home tabs kept by the home screen's last menu load ("home_tabs_data"); null when none is kept. */
    public static java.util.List<com.sky.manhua.entity.HomeTabEntity> getHomeTabs() {
        String json = readHomeTabs("home_tabs_data");
        return json == null ? null : com.sky.manhua.tool.DataParser.parseHomeTabEntity(json);
    }

    /** GameListFragment's first game list page kept under key; null when none is kept. */
    public static String readGameList(String key) {
        return getSp(ApplicationContext.mContext).getString(key, null);
    }

    /** How long a home tab's list stays fresh once checkShouldFresh let it load. */
    private static final long FRESH_MILLIS = 30 * 60 * 1000L;

    /** RecommendArticleFragment's list as it was last shown, kept as JSON under key (a tab's home_save_key). */
    public static void storeHistory(Context context, java.util.List<com.sky.manhua.entity.SuperArticle> articles, String key) {
        if (context == null || key == null) return;
        getSp(context).edit().putString(key, new com.google.gson.Gson().toJson(articles)).apply();
    }

    /** Whether the list under key is due to load: last checked over FRESH_MILLIS ago (a key never checked counts as the list just loaded with its view); either way it counts as loaded now. */
    public static boolean checkShouldFresh(String key) {
        SharedPreferences sp = getSp(ApplicationContext.mContext);
        long now = System.currentTimeMillis();
        boolean checked = sp.contains("fresh_" + key);
        if (checked && now - sp.getLong("fresh_" + key, 0) < FRESH_MILLIS) return false;
        sp.edit().putLong("fresh_" + key, now).apply();
        return checked;
    }
}
