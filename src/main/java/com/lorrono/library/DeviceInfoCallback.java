package com.lorrono.library;

import com.android.volley.Response;

import org.json.JSONObject;

/** The device is known to the server now; a favorite that waited for it is toggled again. */
public class DeviceInfoCallback implements Response.Listener<JSONObject> {
    private final BaseFragmentActivity activity;
    private final boolean refresh;

    public DeviceInfoCallback(BaseFragmentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (refresh) activity.toggleFavorite(true);
    }
}
