package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Removing the favorite failed: the error is shown. */
public class RemoveFavoriteErrorListener implements Response.ErrorListener {
    private final BaseFragmentActivity activity;

    public RemoveFavoriteErrorListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgress();
        activity.showRemoveFavoriteError(error);
    }
}
