package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Taking back the like of the image failed: the error is shown. */
public class UnlikeErrorListener implements Response.ErrorListener {
    private final WelfareImageActivity activity;

    public UnlikeErrorListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(activity.getCancelLikeErrorMessage(error));
    }
}
