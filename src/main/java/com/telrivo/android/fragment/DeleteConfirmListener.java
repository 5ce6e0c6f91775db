package com.telrivo.android.fragment;

import android.content.DialogInterface;

import com.sky.manhua.db.DbService;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.maker.util.FolderUtils;

/** OfflineVideoFragment's delete dialog, confirmed: each selected video stops downloading, loses its record and file; managing ends. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final OfflineVideoFragment fragment;

    DeleteConfirmListener(OfflineVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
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
