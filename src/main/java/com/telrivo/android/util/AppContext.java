/*
 * Holds a single process-wide Context in a static field for helpers such as ToastUtils.
 * setAppContext must run before the first getAppContext call, which otherwise throws
 * NullPointerException.
 */
package com.telrivo.android.util;

import android.content.Context;

public class AppContext {
    private static Context appContext = null;

    private AppContext() {

    }

    /**
     * 初始化
     *
     * @param appContext 应用程序的上下文
     */
    public static void setAppContext(Context appContext) {
        // A later call replaces the stored Context.
        AppContext.appContext = appContext;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException(
                    "the context is null,please init AppContextUtil in Application first.");
        }
        return appContext;
    }
}
