package com.telrivo.android;

/** Comments shown again while paused: they are brought to the video's position and stay paused. */
class DanmakuFrameRunnable implements Runnable {
    private final VideoViewActivity activity;

    DanmakuFrameRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.danmakuView != null && activity.videoView != null) {
            activity.danmakuView.seekTo((long) activity.videoView.getCurrentPosition());
            activity.danmakuView.pause();
        }
    }
}
