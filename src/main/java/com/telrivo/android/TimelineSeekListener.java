package com.telrivo.android;

import android.widget.SeekBar;

/** Dragging the timeline seeks the video and its comments to where it is let go. */
class TimelineSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoViewActivity activity;

    TimelineSeekListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seekPending = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        activity.videoView.seekTo(progress);
        if (activity.danmakuView != null && activity.danmakuView.isPrepared()) {
            activity.danmakuView.seekTo((long) progress);
        }
    }
}
