package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** No suggestions came; searching still works. */
public class SmartBoxErrorCallback implements Response.ErrorListener {
    private final SearchFragment fragment;

    public SmartBoxErrorCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
