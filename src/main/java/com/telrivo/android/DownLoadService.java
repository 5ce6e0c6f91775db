/*
 * An IntentService that downloads one item per intent on its worker thread, reading the link,
 * target folder, cover URL, file name, date and mark from the extras.
 */
package com.telrivo.android;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

/**
 * Description:下载服务. <br/>
 */
public class DownLoadService extends IntentService {
	public DownLoadService() {
		super("DownLoadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("path");// 本保的下载链接
		String dir = intent.getStringExtra("dir");// 本保下载文件夹
		String iconUrl = intent.getStringExtra("iconUrl");// 本保封面url
		String fileName = intent.getStringExtra("fileName");// 本保文件名称
		String date = intent.getStringExtra("date");// 下载的本保日期
		int markId = intent.getIntExtra("mark", 5);
		File file = new File(dir);
		// run() is called directly, so the download finishes on the service's worker thread before
		// onHandleIntent returns.
		new DownloadTask(this, url, file, fileName, date,
				iconUrl, markId).run();
	}

	public void onCreate() {
		super.onCreate();

	}
}
