/*
 * Downloads comic archives one at a time and unpacks them. Each intent's URL, folder and infoId
 * become a ThreadDownLoad submitted to a static single-thread executor, so queued downloads run in
 * arrival order. The running task publishes its Downloader and infoId in static volatile fields,
 * which StopDownloadListener reads to stop it, and the task polls until the download ends or
 * another id takes over. DownloadProgressListener writes lengths and percent to DbService keyed by
 * URL, sends progress messages to AppState's handler, and on completion records the finished item
 * and unzips it.
 */
package com.telrivo.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.sky.manhua.db.DbService;
import com.sky.manhua.db.FinishedDbService;
import com.sky.manhua.log.Logger;
import com.sky.manhua.util.AppState;
import com.stane.download.Downloader;

import common.util.FilePathUtils;
import common.util.ZipUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ComicDownLoadService extends IntentService {
	/**
	 * Sent in the "size" field in place of a percent; both values are above 100, so the receiver
	 * can tell that unzipping has started or ended.
	 */
	public static final int UNZIPING = 1001;
	public static final int UNZIPED = 1002;
	/**
	 * Written by the executor thread and read by the stop listener, hence volatile.
	 */
	static volatile Downloader downloader = null;
	static volatile int currentInfoId = 0;

	private static ExecutorService executor;

	static {
		executor = Executors.newFixedThreadPool(1);
	}

	public ComicDownLoadService() {
		super("ComicDownLoadService");
	}

	/**
	 * True only when the active network is available and its type name is exactly "WIFI".
	 */
	final boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		boolean isWifiConnected = false;
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			String netName = activeNetInfo.getTypeName();
			Logger.i("ComicDownLoadService", "当前网络名称：" + netName);
			isWifiConnected = netName.equals("WIFI");
		}
		return isWifiConnected;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String downloadUrl = intent.getStringExtra("downloadUrl");
		String fileSaveDir = intent.getStringExtra("fileSaveDir");
		int infoId = intent.getIntExtra("infoId", 0);
		File saveDirFile = new File(fileSaveDir);
		String name = intent.getStringExtra("saveName");
		// The file is saved under the numeric infoId, e.g. infoId 37 gives "37"; the listener
		// later uses the same name to find the zip and its unzip folder.
		String fileName = infoId + "";
		Logger.i("ComicDownLoadService", "加入下载列表  fileName   =  "
				+ fileName);
		Logger.i("ComicDownLoadService", "加入下载列表  notiName   =  " + name);

		// onHandleIntent returns right away; the static executor, never shut down here, does the
		// work instead of the IntentService thread.
		executor.execute(new ThreadDownLoad(infoId, name, downloadUrl,
				saveDirFile, fileName));

	}

	class ThreadDownLoad implements Runnable {
		int infoId;
		String saveName;
		String downLoadUrl;
		File downLoadDir;
		String downLoadFileName;

		public ThreadDownLoad(int infoId, String saveName,
				String downLoadUrl, File downLoadDir, String downLoadFileName) {
			super();
			this.infoId = infoId;
			this.saveName = saveName;
			this.downLoadUrl = downLoadUrl;
			this.downLoadDir = downLoadDir;
			this.downLoadFileName = downLoadFileName;
		}

		@Override
		public void run() {

			// 根据url和文件保存地址下载文件
			downloader = new Downloader(downLoadUrl, downLoadDir,
					downLoadFileName, new DownloadProgressListener(
							downLoadUrl, downLoadFileName, saveName), false);

			// 线程下载文件
			currentInfoId = infoId;
			// While the poll below runs, the executor's only thread stays busy, so the next queued
			// download waits; an interrupt only cuts one two-second sleep short before the loop
			// re-checks.
			downloader.downLoadFile();

			Logger.i("ComicDownLoadService", "开始下载文件   id  == "
					+ infoId + " currInfo = " + currentInfoId);

			// Ends when the downloader reports it has finished or a newer task has replaced
			// currentInfoId.
			while (currentInfoId == infoId && !downloader.isFinish()) {
				try {
					Thread.sleep(2000);
					Logger.i("ComicDownLoadService", "休眠2秒 ; currentId=="
							+ currentInfoId + "fileName = " + downLoadFileName);
				} catch (InterruptedException e) {
				}
			}

			Logger.i("ComicDownLoadService", "下载完成  id  == " + infoId);
			Logger.i("ComicDownLoadService", "下载停止   currentInfoId   =    "
					+ currentInfoId + "    fileName  = " + downLoadFileName);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers the stop hook each time a service instance is created, so AppState reaches the
		// current instance.
		AppState.setServiceListener(new StopDownloadListener());
	}

	/**
	 * 更新文件下载进度,加载完成自动解压文件
	 */
	class DownloadProgressListener implements Downloader.DownloadListener {

		private long fileLength = 0;
		private long loadedLength = 0;
		private long percent = 0;
		private long lastUpdateTime = 0;
		private String fileName;
		private String notiName;
		private String url;
		private boolean finished = false;

		public DownloadProgressListener(String url, String fileName,
				String notiName) {
			this.url = url;
			this.fileName = fileName;
			this.notiName = notiName;
			fileLength = 0;
			loadedLength = 0;
			percent = 0;
			lastUpdateTime = 0;
		}

		public boolean isFinish() {
			return finished;
		}

		@Override
		public void onFinish() {
			finished = true;
		}

		@Override
		public void onError(Exception e) {
			finished = true;
		}

		@Override
		public void onFileLength(long fileLen) {

			// Progress rows are keyed by URL, so callbacks with a null or empty URL are ignored.
			if (this.url == null || this.url.equals(""))
				return;
			fileLength = fileLen;
			DbService.updateLoadInfoFileLengthNew(fileLength, this.url);
			Logger.i("ComicDownLoadService", "fileName = " + fileName
					+ "    fileLength = " + fileLength);

		}

		@Override
		public void onLoadLength(long loadLen) {
			if (this.url == null || this.url.equals(""))
				return;
			loadedLength = loadLen;
			Logger.i("ComicDownLoadService", "notiName = " + notiName
					+ "    mLoadLength = " + loadedLength);
			DbService.updateLoadInfoLoadNew(loadedLength, this.url);
			long currentTime = System.currentTimeMillis();
			// The byte count is written to the database on every callback, but the percent and the
			// handler message are limited to one per second. Example: 3,000,000 of 12,000,000
			// bytes gives 300,000,000 / 12,000,000 = 25; multiplying as long before dividing keeps
			// the integer percent exact for large files.
			if (currentTime - lastUpdateTime >= 1000) {
				lastUpdateTime = currentTime;
				if (fileLength > 0) {
					percent = (loadedLength * 100) / fileLength;
					DbService.updateLoadInfoPercentNew(percent, this.url);
					// 刷新节目下载列表界面
					if (AppState.getStateHandler() != null) {
						Message msg = new Message();
						msg.what = 2;
						Bundle data = new Bundle();
						data.putInt("size", (int) percent);
						data.putString("fileName", notiName);
						data.putString("url", url);
						msg.setData(data);
						AppState.getStateHandler().sendMessage(msg);
					}
				}
			}
			if (percent >= 90) {
				Logger.i("ComicDownLoadService",
						"下载进度90%以上        percent = " + percent
								+ "    mLoadLength = " + loadedLength
								+ "    fileLength = " + fileLength);
			}

			// Completion is detected here from the byte counts, not in onFinish: the final row is
			// written, the item is copied into FinishedDbService, and the archive is unzipped on
			// this callback's thread between the UNZIPING and UNZIPED messages.
			if (loadedLength == fileLength) {
				Logger.i("ComicDownLoadService", "下载完成     notiName = "
						+ notiName + "    fileLength = " + fileLength
						+ "    mLoadLength = " + loadedLength);
				DbService.updateLoadInfoLoadNew(this.loadedLength, url);
				DbService.updateLoadInfoPercentNew(100L, this.url);

				FinishedDbService
						.insertFinishedInfoLoadNew(DbService
								.querySingleInfoLoadByUrl(this.url));

				if (AppState.getStateHandler() != null) {
					Logger.i("ComicDownLoadService", "下载完成    解压     notiName = "
							+ notiName + "    fileLength = " + fileLength
							+ "    mLoadLength = " + loadedLength);
					Message msg = new Message();
					msg.what = 2;
					Bundle data = new Bundle();
					data.putInt("size", UNZIPING);
					data.putString("fileName", notiName);
					data.putString("url", url);
					msg.setData(data);
					AppState.getStateHandler().sendMessage(msg);
				}

				ZipUtils
						.unZipFile(FilePathUtils.getComicDownLoadFilePath(this.fileName),
								FilePathUtils.getMyComicUnZipDire(
										this.fileName));
				if (AppState.getStateHandler() != null) {
					Logger.i("ComicDownLoadService", "下载完成    解压完成     notiName = "
							+ notiName + "    fileLength = " + fileLength
							+ "    mLoadLength = " + loadedLength);
					Message msg = new Message();
					msg.what = 2;
					Bundle data = new Bundle();
					data.putInt("size", UNZIPED);
					data.putString("fileName", notiName);
					data.putString("url", url);
					msg.setData(data);
					AppState.getStateHandler().sendMessage(msg);
				}
				finished = true;

			}

		}
	}

	private class StopDownloadListener implements AppState.ServiceListener {

		@Override
		public void onStopDownload(int infoId) {
			Logger.i("ComicDownLoadService", "收到停止下载 id == " + infoId
					+ "    currInfoId = " + currentInfoId);
			// Only the download that is running can be stopped; an id still waiting in the queue
			// does not match and is ignored.
			if (currentInfoId == infoId) {
				Logger.i("ComicDownLoadService", "currInfoId == infoId ;"
						+ currentInfoId + " ; " + infoId);
				Logger.i("ComicDownLoadService", "mDownloader == "
						+ downloader);
				if (downloader != null) {
					Logger.i("ComicDownLoadService", "执行停止下载 id == " + infoId);
					downloader.stop();
				}
			}
		}
	}

}
