package com.telrivo.android;

import android.content.Intent;

import com.sky.manhua.tool.DownloadManager;

import java.util.ArrayList;

/**
 * 离线下载：在 Wi-Fi 下从下载队列的第 position 个任务起依次交给视频下载服务
 */
public class OfflineDownloadTask implements Runnable {
	private MainOfflineService service;
	private int position;

	public OfflineDownloadTask(MainOfflineService service, int position) {
		this.service = service;
		this.position = position;
	}

	@Override
	public void run() {
		if (!service.isOnWifi())
			return;
		ArrayList<Intent> queue = new ArrayList<Intent>(DownloadManager.getTaskQueue());
		for (int i = position; i < queue.size() && !DownloadManager.isStopAll(); i++) {
			DownloadManager.setCurrentQueueIndex(i);
			service.startService(queue.get(i));
		}
	}
}
