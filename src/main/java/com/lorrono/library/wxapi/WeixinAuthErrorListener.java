package com.lorrono.library.wxapi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** WeChat's token request failed: the error is told and the screen closes. */
public class WeixinAuthErrorListener implements Response.ErrorListener {
    private final WXEntryActivity activity;

    public WeixinAuthErrorListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleError(error);
        activity.finish();
    }
}
