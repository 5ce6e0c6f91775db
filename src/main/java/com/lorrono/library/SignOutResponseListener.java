package com.lorrono.library;

import com.android.volley.Response;

import org.json.JSONObject;

/** The server knows the user signed out (this device already forgot the user). */
public class SignOutResponseListener implements Response.Listener<JSONObject> {
    private final ReadSettingFragment fragment;

    public SignOutResponseListener(ReadSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
