package com.telrivo.android;

import com.sky.manhua.db.BookPositionStore;
import com.sky.manhua.entity.MovieInfoLoad;

import rx.functions.Func1;

/** The video's download state from its download row: none, loading, or finished (loaded = file length). */
class VideoInfoFunc implements Func1<String, VideoViewActivity.DownloadState> {
    private final VideoViewActivity activity;

    VideoInfoFunc(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public VideoViewActivity.DownloadState call(String s) {
        MovieInfoLoad load = BookPositionStore.queryMovieLoad(activity.videoId);
        if (load == null) {
            return VideoViewActivity.DownloadState.NONE;
        }
        return load.getLoadLength() == load.getFileLength() ? VideoViewActivity.DownloadState.FINISH
                : VideoViewActivity.DownloadState.DOWNLOADING;
    }
}
