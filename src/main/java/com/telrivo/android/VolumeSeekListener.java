package com.telrivo.android;

import android.media.AudioManager;
import android.widget.SeekBar;

/** The music volume follows the bar. */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoViewActivity activity;

    VolumeSeekListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.audioManage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
