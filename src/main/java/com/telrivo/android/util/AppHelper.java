package com.telrivo.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * The push tips (red badges) of the tabs and their entries. A push stores a tip under
 * "tab-type" (e.g. "me-101") in the "push_sp_child" preferences: a count, "0" for a plain badge,
 * or "-1" once the entry was opened. A tip view shows while its value is not "-1".
 */
public class AppHelper {
    public static final String TIPS_PREFS = "push_sp_child";
    public static final String HANDLED = "-1";

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(TIPS_PREFS, Context.MODE_PRIVATE);
    }

    /** Shows tips when key has a tip, hidden otherwise. */
    public static void handTipsTv(String key, TextView tips, Context context) {
        handTipsTv(key, tips, context, false);
    }

    /** As handTipsTv; showCount puts the stored count (above 0) in the badge. */
    public static void handTipsTv(String key, TextView tips, Context context, boolean showCount) {
        if (tips == null) return;
        String value = getSp(context).getString(key, HANDLED);
        if (HANDLED.equals(value)) {
            tips.setVisibility(View.GONE);
            return;
        }
        tips.setVisibility(View.VISIBLE);
        if (showCount) tips.setText(isCount(value) ? value : "");
    }

    /** As handTipsTv with the count, in red when red (the header's coloured badges). */
    public static void handTipsTvWithColor(String key, TextView tips, Context context, boolean showCount, boolean red) {
        handTipsTv(key, tips, context, showCount);
        if (tips != null && red) tips.setTextColor(Color.RED);
    }

    /** Marks key's tip as seen and hides its view. */
    public static void markView(String key, TextView tips) {
        if (tips == null) return;
        getSp(tips.getContext()).edit().putString(key, HANDLED).commit();
        tips.setVisibility(View.GONE);
    }

    /** Marks every tip of tab ("tab-...") as seen. */
    public static void clearTabItem(String tab, Context context) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            if (e.getKey().startsWith(tab + "-")) editor.putString(e.getKey(), HANDLED);
        }
        editor.commit();
    }

    static boolean isCount(String value) {
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) return false;
        return value.length() < 10 && Integer.parseInt(value) > 0;
    }
}
