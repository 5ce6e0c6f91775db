package com.telrivo.android;

import android.media.MediaPlayer;
import android.view.View;

/** The video ended: the end panel (like, share, series) shows; play starts it over. */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VideoViewActivity activity;

    VideoCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.pausePlayback();
        activity.playbackFinished = true;
        activity.llVideoEndLayout.setVisibility(View.VISIBLE);
        activity.hideHandler.sendEmptyMessage(0);
    }
}
