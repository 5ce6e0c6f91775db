package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Marking the favorite read failed; it stays new and is sent again next time. */
public class PutFavoriteErrorListener implements Response.ErrorListener {
    private final BaseFragmentActivity activity;

    public PutFavoriteErrorListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
