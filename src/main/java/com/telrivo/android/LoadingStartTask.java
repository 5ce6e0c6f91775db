package com.telrivo.android;

import android.content.Intent;

import com.sky.manhua.entity.MovieInfoLoad;
import com.sky.manhua.tool.DownloadManager;
import com.sky.manhua.tool.DownloadPathUtils;

/**
 * 重新开始下载列表中第 index 个视频
 */
public class LoadingStartTask implements Runnable {
	private MovieLoadingStatusActivity activity;
	private int index;

	public LoadingStartTask(MovieLoadingStatusActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		MovieInfoLoad info = activity.infoList.get(index);
		DownloadManager.getPauseMap().remove(info.getId());
		DownloadManager.setStopAll(false);
		Intent intent = new Intent(activity, MovieDownLoadService.class);
		intent.putExtra("downloadUrl", info.getLoadUrl());
		intent.putExtra("fileSaveDir", DownloadPathUtils.getMovieDownLoadFileDire());
		intent.putExtra("infoId", info.getId());
		intent.putExtra("saveName", info.getContent());
		DownloadManager.addIntentToQueue(intent);
	}
}
