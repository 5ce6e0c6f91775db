package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Liking the image failed: the error is shown. */
public class LikeErrorListener implements Response.ErrorListener {
    private final WelfareImageActivity activity;

    public LikeErrorListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToast(activity.getLikeErrorMessage(error));
    }
}
