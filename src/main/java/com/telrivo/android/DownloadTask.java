package com.telrivo.android;

import android.content.Context;
import android.content.Intent;

import com.sky.manhua.download.FileDownloader;
import com.sky.manhua.tool.DownloadQueueManager;

import java.io.File;

/**
 * 下载线程上的一个下载：表情包（SmiliesIntentService，保存为 dir/fileName）或本保（DownLoadService，
 * 下载完成后广播下载状态）
 */
public class DownloadTask implements Runnable {
	private Context context;
	private SmiliesIntentService smiliesService;
	private int infoId;
	private String url;
	private File dir;
	private String fileName;
	private String tempStr;
	private String date;
	private String iconUrl;
	private int markId;

	/** 本保下载 */
	public DownloadTask(Context context, String url, File dir, String fileName, String date, String iconUrl, int markId) {
		this.context = context;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.date = date;
		this.iconUrl = iconUrl;
		this.markId = markId;
	}

	/** 表情包下载 */
	public DownloadTask(SmiliesIntentService service, int infoId, String url, File dir, String tempStr, String fileName) {
		this.context = service;
		this.smiliesService = service;
		this.infoId = infoId;
		this.url = url;
		this.dir = dir;
		this.tempStr = tempStr;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		if (smiliesService != null) {
			if (DownloadQueueManager.isStopAll())
				return;
			SmiliesIntentService.currentInfoId = infoId;
			DownloadQueueManager.setServiceCurrLoadingId(infoId);
			SmiliesIntentService.downloader = new FileDownloader(url, new File(dir, tempStr),
					smiliesService.new DownloadProgressListener(infoId, url, tempStr, fileName));
			SmiliesIntentService.downloader.download();
			SmiliesIntentService.downloader = null;
			SmiliesIntentService.currentInfoId = 0;
			return;
		}
		final String name = fileName;
		new FileDownloader(url, new File(dir, fileName), new FileDownloader.ProgressListener() {
			long fileLength;

			public void onFinish() {
				send("com.telrivo.mydownload.changedownloadstate", 100);
			}

			public void onError(Exception e) {
				send("com.telrivo.mydownload.downloaderror", 0);
			}

			public void onFileLength(long length) {
				fileLength = length;
			}

			public void onLoadLength(long loaded) {
				if (fileLength > 0)
					send("com.telrivo.mydownload.changedownloadsize", (int) (loaded * 100 / fileLength));
			}

			void send(String action, int progress) {
				Intent intent = new Intent(action);
				intent.putExtra("facename", name);
				intent.putExtra("state", progress == 100 ? 1 : 2);
				intent.putExtra("date", date);
				intent.putExtra("iconUrl", iconUrl);
				intent.putExtra("mark", markId);
				intent.putExtra("progress", progress);
				context.sendBroadcast(intent);
			}
		}).download();
	}
}
