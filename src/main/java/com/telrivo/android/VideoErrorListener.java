package com.telrivo.android;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.sky.manhua.log.Logger;

/** The player cannot play the source: the loading layers go and the user is told. */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final VideoViewActivity activity;

    VideoErrorListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.i(activity.logTag, "play error what = " + what + " extra = " + extra);
        activity.findViewById(R.id.init_load_layout).setVisibility(View.GONE);
        activity.loadLayout.setVisibility(View.GONE);
        Toast.makeText(activity, "视频播放失败", Toast.LENGTH_SHORT).show();
        return true;
    }
}
