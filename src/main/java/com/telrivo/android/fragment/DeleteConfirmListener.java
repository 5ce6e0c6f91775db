package com.telrivo.android.fragment;

import android.content.DialogInterface;

import com.sky.manhua.db.DbService;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.maker.util.FolderUtils;

import common.util.FilePathUtils;

/**
 * The offline lists' delete dialog, confirmed: each selected video (or comic chapter) stops
 * downloading, loses its record and file; managing ends.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final OfflineVideoFragment fragment;
    private final OfflineSeriesFragment series;

    DeleteConfirmListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
        this.series = null;
    }

    DeleteConfirmListener(OfflineSeriesFragment series) {
        this.fragment = null;
        this.series = series;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (series != null) {
            for (int i = series.infoList.size() - 1; i >= 0; i--) {
                Boolean selected = series.adapter.getIsSelected().get(i);
                if (selected != null && selected) {
                    int id = series.infoList.get(i).getId();
                    series.pauseInfoload(i);
                    DbService.deleteInfoLoad(id);
                    FolderUtils.DeleteFolder(FilePathUtils.getComicDownLoadFilePath(id + ""));
                    series.infoList.remove(i);
                }
            }
            series.finish();
            return;
        }
        for (int i = fragment.movieInfoList.size() - 1; i >= 0; i--) {
            Boolean selected = fragment.adapter.getIsSelected().get(i);
            if (selected != null && selected) {
                int id = fragment.movieInfoList.get(i).getId();
                fragment.pauseInfoload(i);
                DownloadManager.getCurrQueueMap().remove(id);
                DownloadManager.getPauseMap().remove(id);
                DbService.deleteMovieLoad(id);
                FolderUtils.DeleteFolder(DownloadPathUtils.getMovieDownLoadFilePath(id + ""));
                fragment.movieInfoList.remove(i);
            }
        }
        fragment.initData();
        fragment.finish();
    }
}
