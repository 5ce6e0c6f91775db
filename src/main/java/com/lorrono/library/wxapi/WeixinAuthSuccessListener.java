package com.lorrono.library.wxapi;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

/** WeChat's token for the code: the reader's server signs the WeChat user in with it. */
public class WeixinAuthSuccessListener implements Response.Listener<JSONObject> {
    /** The reader server's id of WeChat among the sign-in sites. */
    static final int SID_WEIXIN = 1;
    private final WXEntryActivity activity;

    public WeixinAuthSuccessListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        String token = response.optString("access_token");
        String openId = response.optString("openid");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
            activity.showToast("授权失败");
            activity.finish();
            return;
        }
        activity.uploadFavorite(SID_WEIXIN, token, openId, response.optString("unionid"));
    }
}
