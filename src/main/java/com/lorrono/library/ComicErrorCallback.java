package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Updating the comic failed; the saved details stay in use. */
public class ComicErrorCallback implements Response.ErrorListener {
    private final BaseReadFragmentActivity activity;

    public ComicErrorCallback(BaseReadFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
