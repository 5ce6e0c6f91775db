package com.telrivo.android;

import com.telrivo.android.customview.BMVideoView;

/** A seek finished: the comments follow the video. */
class VideoSeekCompleteListener implements BMVideoView.ZQNOnSeekCompleteListener {
    private final VideoViewActivity activity;

    VideoSeekCompleteListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete() {
        activity.seekPending = false;
        if (activity.videoView != null && activity.danmakuView != null && activity.danmakuView.isPrepared()) {
            activity.danmakuView.seekTo((long) activity.videoView.getCurrentPosition());
        }
    }
}
