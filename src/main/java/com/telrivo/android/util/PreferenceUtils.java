/*
 * Wraps one app-private SharedPreferences file as a process-wide singleton, storing login and
 * profile fields plus two settings under fixed keys. init must run before getInstance, which
 * otherwise throws. The first Context given to init opens the file, and later calls are ignored.
 * Every typed getter and setter goes through putValue or getValue, which pick the
 * SharedPreferences method from the runtime class of the value or default.
 */
package com.telrivo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivo.android.data.bean.LoginResp;
import com.telrivo.android.data.bean.UserProfileResp;

/**
 * To load the preference by using this instance.
 */
public class PreferenceUtils {
    private static final String PREFS_NAME = "com.telrivo.android.sp";
    private static PreferenceUtils instance;
    /**
     * Static, and assigned only by the constructor, so it belongs to the single instance.
     */
    private static SharedPreferences preferences;
    /**
     * Stored data lives under these exact strings. Changing one leaves old values under the
     * previous key, where the getters no longer read them.
     */
    private String userNameKey = "SP_USER_NAME";
    private String userIdKey = "SP_USER_ID";
    private String accessTokenKey = "SP_ACCESS_TOKEN";
    private String userAvatarKey = "SP_USER_AVATAR";
    private String userSummaryKey = "SP_USER_SUMMARY";
    private String userSexKey = "SP_USER_SEX";
    private String userBirthdayKey = "SP_USER_BIRTHDAY";
    private String userCityKey = "SP_USER_CITY";
    private String userProvinceKey = "SP_USER_PROVINCE";
    private String userStateKey = "SP_USER_STATE";
    private String userPhoneKey = "SP_USER_PHONE";
    private String notificationKey = "SP_NOTIFICATION";
    private String protocolConfirmedKey = "SP_USER_PROTOCOL_CONFIRMED";

    private PreferenceUtils(Context context) {
        PreferenceUtils.preferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }


    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized void init(Context context) {
        if (null == instance) {
            instance = new PreferenceUtils(context);
        }
    }

    public static PreferenceUtils getInstance() {
        if (instance == null) {
            throw new RuntimeException("PreferenceUtils should init!");
        }
        return instance;
    }

    // Clears everything but keeps the protocol confirmation and notification settings.
    public void clearKeepingSettings() {
        // Both settings are read before the clear, because the clear removes them.
        boolean protocolConfirmed = isProtocolConfirmed();
        boolean notificationEnabled = isNotificationEnabled();

        // apply updates the in-memory values immediately, so the writes below land after the
        // clear.
        getInstance().preferences.edit().clear().apply();

        // False needs no write, since a missing key reads back as the default false.
        if (protocolConfirmed) {
            PreferenceUtils.getInstance().setProtocolConfirmed();
        }

        // Always written, so even a false value is stored explicitly.
        PreferenceUtils.getInstance().setNotificationEnabled(notificationEnabled);

    }

    /**
     * A null value is ignored, and the key keeps its previous value. A type other than the five
     * listed, such as Double, is silently skipped, yet apply still runs. Each call commits its own
     * editor, so multi-field saves become separate applies.
     */
    public void putValue(String key, Object object) {
        if (object == null) return;
        String simpleName = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = preferences.edit();
        if ("Integer".equals(simpleName)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(simpleName)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }

    /**
     * defaultValue must be non-null, because getClass is called on it. Its type chooses the
     * getter, so reading a key with a default of a different type than the stored one makes
     * SharedPreferences throw ClassCastException. Unsupported default types return null.
     */
    public Object getValue(String key, Object defaultValue) {
        String simpleName = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(simpleName)) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(simpleName)) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(simpleName)) {
            return preferences.getString(key, (String) defaultValue);
        } else if ("Float".equals(simpleName)) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(simpleName)) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * Four independent writes; null fields are skipped and keep whatever was stored before.
     */
    public void saveLoginResp(LoginResp loginResp) {
        putValue(userNameKey, loginResp.user_name);
        putValue(userIdKey, loginResp.user_id);
        putValue(accessTokenKey, loginResp.access_token);
        putValue(userAvatarKey, loginResp.user_avatar);
    }

    public void saveUserProfile(UserProfileResp userProfileResp) {
        putValue(userNameKey, userProfileResp.login);
        putValue(userIdKey, userProfileResp.id);
        putValue(userSummaryKey, userProfileResp.summary);
        putValue(userAvatarKey, userProfileResp.avatar);

        putValue(userSexKey, userProfileResp.sex);
        putValue(userBirthdayKey, userProfileResp.birthday);
        putValue(userCityKey, userProfileResp.city);
        putValue(userProvinceKey, userProfileResp.province);
        putValue(userStateKey, userProfileResp.state);
        putValue(userPhoneKey, userProfileResp.phone);
    }

    public String getAccessToken() {
        return (String) getValue(accessTokenKey, "");
    }

    public Long getUserId() {
        // The default must be a Long so that getLong is chosen. 0 means no id is stored.
        return (Long) getValue(userIdKey, 0L);
    }

    public String getUserAvatar() {
        return (String) getValue(userAvatarKey, "");
    }

    public String getUserName() {
        return (String) getValue(userNameKey, "");
    }

    public String getUserSex() {
        return (String) getValue(userSexKey, "");
    }

    public String getUserSummary() {
        return (String) getValue(userSummaryKey, "");
    }

    public String getUserBirthday() {
        return (String) getValue(userBirthdayKey, "");
    }

    public String getUserCity() {
        return (String) getValue(userCityKey, "");
    }

    public String getUserProvince() {
        return (String) getValue(userProvinceKey, "");
    }

    public String getUserState() {
        return (String) getValue(userStateKey, "");
    }

    public String getUserPhone() {
        return (String) getValue(userPhoneKey, "");
    }

    public void setUserPhone(String userPhone) {
        putValue(userPhoneKey, userPhone);
    }

    public void setUserState(String state) {
        putValue(userStateKey, state);
    }

    public void setProtocolConfirmed() {
        putValue(protocolConfirmedKey, true);
    }

    public boolean isProtocolConfirmed() {
        // Unboxes the Boolean from getValue, which falls back to false when the key is absent.
        return (boolean) getValue(protocolConfirmedKey, false);
    }

    public void setNotificationEnabled(boolean nofiticationEnabled) {
        putValue(notificationKey, nofiticationEnabled);
    }

    public boolean isNotificationEnabled() {
        return (boolean) getValue(notificationKey, false);
    }


}
