package com.telrivo.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 1003: the loading layout shows until the video has started. */
class UiHandler extends Handler {
    private final VideoViewActivity activity;

    UiHandler(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1003 && activity.loadLayout != null) {
            removeMessages(1003);
            if (activity.videoStarted) {
                activity.loadLayout.setVisibility(View.GONE);
            } else {
                activity.loadLayout.setVisibility(View.VISIBLE);
                sendEmptyMessageDelayed(1003, 500L);
            }
        }
    }
}
