package com.telrivo.android;

import com.sky.manhua.download.FileDownloader;
import com.sky.manhua.tool.DownloadManager;

import java.io.File;

/**
 * 在下载线程上下载一个视频到 saveDir/<id>.mp4
 */
public class MovieDownloadTask implements Runnable {
	private MovieDownLoadService service;
	private int infoId;
	private String notiName;
	private String url;
	private File saveDir;
	private String fileName;

	public MovieDownloadTask(MovieDownLoadService service, int infoId, String notiName, String url, File saveDir, String fileName) {
		this.service = service;
		this.infoId = infoId;
		this.notiName = notiName;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// A stop-all request drops the queued downloads.
		if (DownloadManager.isStopAll())
			return;
		MovieDownLoadService.currInfoId = infoId;
		DownloadManager.setServiceCurrLoadingId(infoId);
		MovieDownLoadService.mDownloader = new FileDownloader(url, new File(saveDir, fileName + ".mp4"),
				service.new MovieDownloadListener(infoId, fileName, notiName));
		MovieDownLoadService.mDownloader.download();
		MovieDownLoadService.mDownloader = null;
		MovieDownLoadService.currInfoId = 0;
	}
}
