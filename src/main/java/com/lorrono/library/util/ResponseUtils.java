package com.lorrono.library.util;

import android.content.Context;

/**
 * Whether the saved API responses are still good: a new app version marks them stale so the
 * screens fetch again.
 */
public final class ResponseUtils {
    public static final String RESPONSE_VALID_KEY = "response_valid_key";

    private ResponseUtils() {
    }

    public static void saveResponse(Context context, boolean valid) {
        PreferenceUtil.putBoolean(context, RESPONSE_VALID_KEY, valid);
    }
}
