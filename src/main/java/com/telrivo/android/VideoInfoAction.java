package com.telrivo.android;

import rx.functions.Action1;

/** The download button shows the video's download state. */
class VideoInfoAction implements Action1<VideoViewActivity.DownloadState> {
    private final VideoViewActivity activity;

    VideoInfoAction(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(VideoViewActivity.DownloadState state) {
        if (activity.downloadBtn == null) {
            return;
        }
        if (state == VideoViewActivity.DownloadState.FINISH) {
            activity.downloadBtn.setImageResource(R.drawable.video_view_has_download);
        } else if (state == VideoViewActivity.DownloadState.DOWNLOADING) {
            activity.downloadBtn.setImageResource(R.drawable.video_view_has_downloading);
        } else {
            activity.downloadBtn.setImageResource(R.drawable.video_view_download);
        }
    }
}
