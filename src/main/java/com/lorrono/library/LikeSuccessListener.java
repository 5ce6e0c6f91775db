package com.lorrono.library;

import com.android.volley.Response;
import com.lorrono.library.event.WelfareUpdateEvent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/** The image was liked: its count and icon change here and in the lists. */
public class LikeSuccessListener implements Response.Listener<JSONObject> {
    private final WelfareImageActivity activity;

    public LikeSuccessListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.welfare.setUpped(1);
        activity.welfare.setUp_count(Math.max(0, activity.welfare.getUp_count() + 1));
        activity.isProgressViewsBound();
        EventBus.getDefault().post(new WelfareUpdateEvent(activity.welfare));
    }
}
