package com.lorrono.library;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Registering the device failed; it is tried again with the next favorite. */
public class DeviceInfoErrorListener implements Response.ErrorListener {
    public DeviceInfoErrorListener(BaseFragmentActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
