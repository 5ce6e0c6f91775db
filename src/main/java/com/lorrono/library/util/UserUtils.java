package com.lorrono.library.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrivo.share.UserHolder;
import com.telrivo.share.entity.BaoDianUser;

/**
 * The signed-in user (kept as JSON in the preferences, and in UserHolder for the screens that read
 * it there) and the device id the API knows this device by.
 */
public final class UserUtils {
    public static final String SIGNED_USER_KEY = "signed_user_key";

    private UserUtils() {
    }

    public static BaoDianUser getSignInUser(Context context) {
        String json = PreferenceUtil.getString(context, SIGNED_USER_KEY);
        return UserHolder.baodianUser = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, BaoDianUser.class);
    }

    /** The signed-in user's id as text, "" when nobody is signed in. */
    public static String getSignInUserId(Context context) {
        BaoDianUser user = getSignInUser(context);
        return user == null ? "" : String.valueOf(user.getId());
    }

    public static void saveSignInUser(Context context, BaoDianUser user) {
        PreferenceUtil.putString(context, SIGNED_USER_KEY, user == null ? null : new Gson().toJson(user));
        UserHolder.baodianUser = user;
    }

    public static String getDeviceId(Context context) {
        String id = PreferenceUtil.getString(context, "device_id_key");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) id = java.util.UUID.randomUUID().toString();
            PreferenceUtil.putString(context, "device_id_key", id);
        }
        return id;
    }
}
