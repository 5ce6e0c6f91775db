package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Fetching the favorites failed: the error is shown. */
public class OtherFavoritesErrorListener implements Response.ErrorListener {
    private final BaseFragment fragment;

    public OtherFavoritesErrorListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.handleFavoriteError(error);
    }
}
