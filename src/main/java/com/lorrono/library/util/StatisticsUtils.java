package com.lorrono.library.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Analytics of the subject screen. */
public final class StatisticsUtils {
    private StatisticsUtils() {
    }

    public static void suject(Context context, String subjectId) {
        MobclickAgent.onEvent(context, "subject", subjectId);
    }
}
