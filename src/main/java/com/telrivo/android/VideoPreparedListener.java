package com.telrivo.android;

import android.media.MediaPlayer;
import android.view.View;

/** The video is ready: the timeline takes its length and playback starts, unless the user or the mobile-data warning paused it. */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final VideoViewActivity activity;

    VideoPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.duration = mp.getDuration();
        activity.timeline.setMax(activity.duration);
        activity.videoStarted = true;
        activity.loadLayout.setVisibility(View.GONE);
        activity.onPlayStart();
        if (activity.pausedByUser || (activity.wifiDialog != null && activity.wifiDialog.isShowing())) {
            activity.pausePlayback();
        }
        activity.hideHandler.sendEmptyMessage(0);
    }
}
