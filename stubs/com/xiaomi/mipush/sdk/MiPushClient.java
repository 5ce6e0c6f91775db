/* Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk, not served): registers nothing
 * and subscribes to nothing. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
