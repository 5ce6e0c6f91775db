package com.telrivo.android.fragment;

import android.content.Context;
import android.content.Intent;

import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadPathUtils;
import com.telrivo.android.MovieDownLoadService;

/** OfflineVideoFragment: (re)starts downloading the list's video at position through MovieDownLoadService's queue. */
class DownloadTaskRunnable implements Runnable {
    private final OfflineVideoFragment fragment;
    private final int position;

    DownloadTaskRunnable(OfflineVideoFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        start(fragment.activity, fragment.movieInfoList.get(position));
    }

    /** Queues info's download (no longer paused) and hands it to the service. */
    static void start(Context context, MovieInfoLoad info) {
        DownloadManager.getPauseMap().remove(info.getId());
        DownloadManager.getCurrQueueMap().put(info.getId(), info);
        DownloadManager.setStopAll(false);
        Intent intent = new Intent(context, MovieDownLoadService.class);
        intent.putExtra("downloadUrl", info.getLoadUrl());
        intent.putExtra("fileSaveDir", DownloadPathUtils.getMovieDownLoadFileDire());
        intent.putExtra("infoId", info.getId());
        intent.putExtra("saveName", info.getContent());
        DownloadManager.addIntentToQueue(intent);
    }
}
