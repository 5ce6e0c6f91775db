package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Fetching the favorites failed: the error is shown. */
public class FetchFavoriteErrorListener implements Response.ErrorListener {
    private final BaseFragmentActivity activity;

    public FetchFavoriteErrorListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showFetchError(error);
    }
}
