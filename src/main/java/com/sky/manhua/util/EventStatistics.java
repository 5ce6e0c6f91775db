package com.sky.manhua.util;

import com.sky.manhua.log.Logger;

/*
 * Stands in for the app's event statistics wrapper of an analytics SDK that no registry serves:
 * each event is only written to the log under the tag "EventStatistics".
 */
public class EventStatistics {
    public static void homePageEvent(String event) {
        Logger.d("EventStatistics", event);
    }
}
