package com.ixtedex;

import android.view.View;

/** The article type row opens the channel picker, loading the channels first if needed. */
public class PostTypeClickListener implements View.OnClickListener {
    private final BasePreviewActivity activity;

    public PostTypeClickListener(BasePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.publicChannels == null || activity.publicChannels.isEmpty()) {
            activity.requestPublishChannels();
        } else {
            activity.showChannelWheel();
        }
    }
}
