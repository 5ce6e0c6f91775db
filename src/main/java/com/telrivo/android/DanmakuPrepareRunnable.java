package com.telrivo.android;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.UserApi;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Off the main thread: loads and parses the video's comments (none without an answer), then
 * prepares the danmaku view with them, hidden when the user closed the comments before.
 */
class DanmakuPrepareRunnable implements Runnable {
    private final VideoViewActivity activity;

    DanmakuPrepareRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(UserApi.get(MUrl.getDanmuUrl(activity.videoId)).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BaseDanmakuParser parser = activity.parseDanmaku(stream);
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.danmakuView == null) {
                    return;
                }
                activity.danmakuContext = parser;
                activity.danmakuView.prepare(parser);
                if (activity.prefs.getBoolean("isHideDanmu", false)) {
                    activity.danmakuView.hide();
                    activity.hideDanmuButton.setImageResource(R.drawable.video_view_danmu_hide);
                }
                if (activity.isPaused) {
                    activity.danmakuView.pause();
                }
            }
        });
    }
}
