package com.telrivo.android;

import com.sky.manhua.log.Logger;
import com.sky.manhua.tool.BgDeal;

/** A watch/rate report of a video went through or not. */
class PostDataCallback implements BgDeal.PostCallback {
    private final VideoViewActivity activity;
    private final int id;

    PostDataCallback(VideoViewActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onResult(boolean success) {
        Logger.i(activity.logTag, "post video data id = " + id + " success = " + success);
    }
}
