package com.lorrono.library.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorrono.library.model.MessageCount;

/**
 * The reader's settings and small states, kept in the default shared preferences.
 */
public final class PreferenceUtil {
    public static final String MESSAGE_COUNT_KEY = "message_count_key";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The last unread message counts fetched, never null. */
    public static MessageCount getMessageCount(Context context) {
        String json = getString(context, MESSAGE_COUNT_KEY);
        MessageCount count = json == null ? null : new Gson().fromJson(json, MessageCount.class);
        return count == null ? new MessageCount() : count;
    }

    public static void putMessageCount(Context context, MessageCount count) {
        putString(context, MESSAGE_COUNT_KEY, count == null ? null : new Gson().toJson(count));
    }
}
