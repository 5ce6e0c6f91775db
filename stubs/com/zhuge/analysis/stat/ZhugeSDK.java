package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

/* Stand-in for the Zhuge analytics SDK (not served): records nothing. */
public class ZhugeSDK {
    private static final ZhugeSDK instance = new ZhugeSDK();

    public static ZhugeSDK getInstance() { return instance; }

    public void init(Context context) { }

    public void disablePhoneNumber() { }

    public void disableAccounts() { }

    public void flush(Context context) { }

    public void onEvent(Context context, String event) { }

    public void onEvent(Context context, String event, JSONObject properties) { }

    /** Push channels a device id can be bound to. */
    public enum PushChannel { XIAOMI, GETUI, JPUSH, UMENG, BAIDU, XINGE }

    public void setThirdPartyPushUserId(PushChannel channel, String userId) { }

    /** The device id the SDK assigned: none here. */
    public String getDid() { return ""; }
}
