package com.telrivo.android;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Once a second: the timeline and the play time follow the video while it plays. */
class ProgressRunnable implements Runnable {
    private final VideoViewActivity activity;

    ProgressRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoView != null && activity.videoStarted) {
            int position = activity.videoView.getCurrentPosition();
            if (!activity.gestureSeeking) {
                activity.timeline.setProgress(position);
            }
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            activity.playTimeText.setText(formatter.format(position) + "/" + formatter.format(activity.duration));
            activity.lastProgress = position;
        }
        activity.handler.postDelayed(this, 1000L);
    }
}
