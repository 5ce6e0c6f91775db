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
}
