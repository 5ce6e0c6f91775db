package com.tencent.connect.auth;

import android.content.Context;

/* Stand-in for the QQ connect SDK's QQAuth (not served). */
public class QQAuth {
    public static QQAuth createInstance(String appId, Context context) { return new QQAuth(); }
}
