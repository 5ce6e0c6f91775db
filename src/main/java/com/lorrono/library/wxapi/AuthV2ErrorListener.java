package com.lorrono.library.wxapi;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Signing in on the reader server failed: the error is told and the screen closes. */
public class AuthV2ErrorListener implements Response.ErrorListener {
    private final WXEntryActivity activity;

    public AuthV2ErrorListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgress();
        activity.handleError(error);
        activity.finish();
    }
}
