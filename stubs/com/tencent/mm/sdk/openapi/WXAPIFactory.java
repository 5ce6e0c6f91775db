package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/* Stand-in for the old WeChat SDK's WXAPIFactory (not served): an api that handles no intent. */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
        };
    }
}
