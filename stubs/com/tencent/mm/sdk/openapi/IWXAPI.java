package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/* Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served). */
public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
