package com.telrivo.android;

import com.telrivo.android.customview.BMVideoView;

/** Back from the background the video returns to where it was. */
class VideoGroundChangeListener implements BMVideoView.OnVideoGroundChangerListener {
    private final VideoViewActivity activity;

    VideoGroundChangeListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroundChanged(boolean foreground) {
        if (foreground && activity.videoStarted && activity.lastProgress > 0 && activity.videoView != null) {
            activity.videoView.seekTo(activity.lastProgress);
        }
    }
}
