package com.telrivo.android;

import com.sky.manhua.db.DbService;
import com.sky.manhua.tool.DownloadPathUtils;

import java.io.File;

/**
 * 删除已下载视频的文件与记录
 */
public class FinishedDeleteTask implements Runnable {
	private MovieFinishedStatusActivity activity;
	private int index;

	public FinishedDeleteTask(MovieFinishedStatusActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		int id = activity.infoList.get(index).getId();
		new File(DownloadPathUtils.getMovieDownLoadFilePath(id + "")).delete();
		DbService.deleteMovieLoad(id);
	}
}
