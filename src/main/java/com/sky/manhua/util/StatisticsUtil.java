package com.sky.manhua.util;

import com.sky.manhua.log.Logger;

/*
 * Stands in for the app's statistics SDK wrapper (counts of the home page, article and interactive
 * page events sent to an analytics service), which no registry serves. Each event is only written
 * to the log under the tag "Statistics".
 */
public class StatisticsUtil {
    private static final String TAG = "Statistics";

    public static void homePageEvent(String event) {
        Logger.d(TAG, "home: " + event);
    }

    public static void articleTrackEvent(String event) {
        Logger.d(TAG, "article: " + event);
    }

    public static void interactivePageEvent(String event) {
        Logger.d(TAG, "interactive: " + event);
    }
}
