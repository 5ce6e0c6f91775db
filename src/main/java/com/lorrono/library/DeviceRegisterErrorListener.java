package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Registering the device failed; it is tried again on the next start. */
public class DeviceRegisterErrorListener implements Response.ErrorListener {
    private final BaseFragment fragment;

    public DeviceRegisterErrorListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
