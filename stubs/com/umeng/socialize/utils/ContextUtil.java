// Stands in for UMeng share SDK's com.umeng.socialize.utils.ContextUtil (not served): the application context.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    public static Context getContext() {
        return com.telrivo.android.ApplicationContext.mContext;
    }
}
