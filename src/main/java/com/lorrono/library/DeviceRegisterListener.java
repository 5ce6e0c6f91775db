package com.lorrono.library;

import com.android.volley.Response;

import org.json.JSONObject;

/** The device is registered; on the first time the favorites of this device are fetched. */
public class DeviceRegisterListener implements Response.Listener<JSONObject> {
    private final BaseFragment fragment;
    private final boolean isFirstTime;

    public DeviceRegisterListener(BaseFragment fragment, boolean isFirstTime) {
        this.fragment = fragment;
        this.isFirstTime = isFirstTime;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (isFirstTime && fragment.getActivity() != null) {
            fragment.fetchMyFavorites(0, com.lorrono.library.util.UserUtils.getDeviceId(fragment.getActivity()), "");
        }
    }
}
