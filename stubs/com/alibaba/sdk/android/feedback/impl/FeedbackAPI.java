// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback, not served): keeps the
// app key; the feedback screen it would open does not exist here.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {
    private static String appKey;

    public static void init(Application application, String key) {
        appKey = key;
    }

    public static void openFeedbackActivity() {
    }
}
