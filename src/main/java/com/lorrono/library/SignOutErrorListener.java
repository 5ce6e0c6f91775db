package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Telling the server failed; the user is signed out on this device anyway. */
public class SignOutErrorListener implements Response.ErrorListener {
    private final ReadSettingFragment fragment;

    public SignOutErrorListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
