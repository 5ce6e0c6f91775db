package com.telrivo.android;

import android.media.MediaPlayer;
import android.view.View;

/** The loading layout shows while the player buffers. */
class VideoInfoListener implements MediaPlayer.OnInfoListener {
    private final VideoViewActivity activity;

    VideoInfoListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.loadLayout.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            activity.loadLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
