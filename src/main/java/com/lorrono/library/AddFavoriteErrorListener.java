package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Adding the favorite failed: the error is shown unless it was a silent refresh. */
public class AddFavoriteErrorListener implements Response.ErrorListener {
    private final BaseFragmentActivity activity;
    private final boolean refresh;

    public AddFavoriteErrorListener(BaseFragmentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!refresh) {
            activity.hideProgress();
            activity.showAddFavoriteError(error);
        }
        activity.onFavoriteStateSynced();
    }
}
