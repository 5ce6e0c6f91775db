package com.umeng.message;

import android.content.Context;

/* Stand-in for the Umeng push SDK's UmengRegistrar (not served): no registration id. */
public class UmengRegistrar {
    public static String getRegistrationId(Context context) { return ""; }
}
