package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A network change asks again before playing over mobile data; a finished download of this video marks its button. */
class VideoBroadcastReceiver extends BroadcastReceiver {
    private final VideoViewActivity activity;

    VideoBroadcastReceiver(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            activity.checkMobileDataPlay();
        } else if (intent.getIntExtra("infoId", -1) == activity.videoId && activity.downloadBtn != null) {
            activity.downloadBtn.setImageResource(R.drawable.video_view_has_download);
        }
    }
}
