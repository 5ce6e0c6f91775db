/*
 * Receives smiley-pack download requests as intents and hands each one to a static single-thread
 * executor, so the download tasks run one at a time in the order they were submitted. Progress for
 * a download arrives in DownloadProgressListener. It writes the file length, the loaded bytes and
 * the percent to SmiliesDao and sends progress Messages, at most once a second, to the
 * DownloadQueueManager state handler. When the download completes, it unzips the archive, records
 * the local path and posts a refresh event on EventBus. ServiceStopListener, registered in
 * onCreate, stops the static downloader only when the id it is asked to stop equals the static
 * currentInfoId.
 */
package com.telrivo.android;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.sky.manhua.log.Logger;
import com.sky.manhua.db.SmiliesDao;
import com.sky.manhua.download.FileDownloader;
import com.sky.manhua.tool.DownloadPathUtils;
import com.sky.manhua.tool.DownloadProgressEvent;
import com.sky.manhua.tool.DownloadQueueManager;
import com.sky.manhua.tool.ZipExtractor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载表情服务
 */
public class SmiliesIntentService extends IntentService {
	private static final String TAG = "SmiliesIntentService";
	/** 解压中 */
	public static final int UNZIPING = 1001;
	/** 解压完成 */
	public static final int UNZIPED = 1002;
	/**
	 * Static fields, so they are shared with ServiceStopListener and every service instance; with
	 * the default id 0, a stop request only matches an id of 0.
	 */
	static int currentInfoId = 0;
	static FileDownloader downloader = null;

	/** 判断如今链接的网络类型是否为Wifi */
	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		// Returns false when there is no active network or it is unavailable; otherwise it does an
		// exact, case-sensitive comparison of the type name with "WIFI".
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			String netWorkName = activeNetInfo.getTypeName();
			Logger.i(TAG, "当前网络名称：" + netWorkName);
			return netWorkName.equals("WIFI");
		} else {
			return false;
		}
	}

	public SmiliesIntentService() {
		super("SmiliesIntentService");
	}

	/**
	 * One thread for the whole process: a second request waits in the executor's queue until the
	 * running task returns.
	 */
	static private ExecutorService executor = Executors.newFixedThreadPool(1);

	@Override
	protected void onHandleIntent(Intent intent) {
		// Reads the request extras; fileSaveDir must be present, because new File(null) throws
		// NullPointerException.
		String downloadUrl = intent.getStringExtra("downloadUrl");
		String strPath = intent.getStringExtra("fileSaveDir");
		final int infoId = intent.getIntExtra("infoId", 0);
		final File fileSaveDir = new File(strPath);
		final String fileName = intent.getStringExtra("saveName");
		// The id as text, for example infoId 42 gives "42"; the listener later uses this text, not
		// saveName, to build the zip and unzip paths.
		String tempStr = infoId + "";
		Logger.i(TAG, "加入下载列表  fileName   =  " + tempStr);
		Logger.i(TAG, "加入下载列表  notiName   =  " + fileName);
		
		// The task runs on the executor thread rather than the IntentService worker, so
		// onHandleIntent returns as soon as the task is queued.
		executor.execute(new DownloadTask(this, infoId, downloadUrl,fileSaveDir, tempStr, fileName));
	}

	private class ServiceStopListener implements DownloadQueueManager.ServiceListener {
		@Override
		public void onStopDownload(int id) {
			Logger.i(TAG, "收到停止下载 id == " + id + "    currInfoId = "
					+ currentInfoId);
			if (currentInfoId == id) {
				Logger.i(TAG, "currInfoId == infoId ;" + currentInfoId + " ; "
						+ id);
				Logger.i(TAG, "mDownloader == "
						+ String.valueOf(downloader));
				if (downloader != null) {
					Logger.i(TAG, "执行停止下载 id == " + id);
					downloader.stop();
				}
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers a new stop listener each time the service is created.
		DownloadQueueManager.setServiceListener(new ServiceStopListener());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Progress callback for one download; it keeps the byte counts and the time of the last UI
	 * update, so each download needs its own instance.
	 */
	class DownloadProgressListener implements FileDownloader.ProgressListener {
		private long mFileLength = 0;
		private long mLoadLength = 0;
		private long mLastUpdateTime = 0;
		private int infoId;
		private long percent = 0;
		private String url;
		private String fileName;
		
		public DownloadProgressListener(int id, String url,
				String tempStr, String displayName) {
			infoId = id;
			this.url = url;
			// fileName gets the id text used for file paths, while notiName gets the display name
			// sent in the handler messages.
			fileName = tempStr;
			notiName = displayName;
			mFileLength = 0;
			mLoadLength = 0;
			percent = 0;
			mLastUpdateTime = 0;
		}

		@Override
		public void onFinish() {
			Logger.i(TAG, "执行完  成功下载 id = " + infoId);
			// Removes the finished id from the queue map and resets the service's current loading
			// id to 0 before it reports success.
			DownloadQueueManager.getCurrQueueMap().remove(infoId);
			DownloadQueueManager.setServiceCurrLoadingId(0);
			if (DownloadQueueManager.myOnQueueEventListener != null) {
				DownloadQueueManager.myOnQueueEventListener
						.onFinishDownload(true);
			}
		}

		@Override
		public void onError(Exception e) {
			Logger.i(TAG, "执行完  发生错误 id = " + infoId);
			// Also called after an unzip failure, so that case reports onFinishDownload(false) the
			// same way a download error does.
			DownloadQueueManager.getCurrQueueMap().remove(infoId);
			DownloadQueueManager.setServiceCurrLoadingId(0);
			if (DownloadQueueManager.myOnQueueEventListener != null) {
				DownloadQueueManager.myOnQueueEventListener
						.onFinishDownload(false);
			}
		}

		@Override
		public void onFileLength(long fileLength) {
			// With a null or empty url the length is not stored, so mFileLength stays 0 and no
			// percent is computed later.
			if (url == null || url.equals("")) { 
				return;
			}
			this.mFileLength = fileLength;
			// The length is cast to int for the database, so a length above Integer.MAX_VALUE
			// (about 2 GB) would wrap around.
			SmiliesDao.updateSmiliesFileLength(SmiliesIntentService.this, infoId, (int) mFileLength);
			Logger.i(TAG, "fileName = " + fileName + "    fileLength = "+ mFileLength );
		}

		private String notiName;

		@Override
		public void onLoadLength(long loaded) {
			try {
				if (url != null && !url.equals("")) {
					this.mLoadLength = loaded;
					Logger.i(TAG, "notiName = " + notiName + "    mLoadLength = "+ mLoadLength  );
					// The loaded length is written to the database on every callback; the percent
					// and the handler message go through the one-second throttle below.
					SmiliesDao.updateSmiliesLoadLength(SmiliesIntentService.this, infoId, mLoadLength);
					long curr = System.currentTimeMillis();
					// Because mLastUpdateTime starts at 0, the first callback always passes; after
					// that, updates are at least 1000 ms apart.
					if (curr - mLastUpdateTime >= 1000) {
						mLastUpdateTime = curr;
						if (mFileLength > 0) {
							// Multiplies before dividing so integer division keeps the value:
							// 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50.
							percent = (mLoadLength * 100) / mFileLength;
							SmiliesDao.updateSmiliesPresent(SmiliesIntentService.this, infoId, (int) percent);
							if (DownloadQueueManager.getStateHandler() != null) {
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putInt("size", (int) percent);
								b.putString("fileName", notiName);
								// Integer division down to whole megabytes: 10,485,760 bytes gives
								// 10, and anything under 1,048,576 bytes gives 0.
								b.putInt("fileLength", (int) (mFileLength / 1024 / 1024));// MB
								b.putString("url", url);
								b.putInt("loadFileSize",(int) (mLoadLength / 1024 / 1024));// MB
								msg.setData(b);
								DownloadQueueManager.getStateHandler().sendMessage(msg);
							}
						}
					}
					
					// percent holds the value from the last throttled update, so it can be up to a
					// second old here.
					if(percent >= 90){
						Logger.i(TAG, "下载进度90%以上        percent = " +  percent +"    mLoadLength = "+ mLoadLength +"    fileLength = "+ mFileLength );
					}
					
					// Completion needs exact equality with the reported length; if no length was
					// ever set, both are 0 and a callback that reports 0 bytes also passes.
					if(mLoadLength == mFileLength){
						Logger.i(TAG,"下载完成     notiName = "+notiName +"    fileLength = "+ mFileLength +"    mLoadLength = "+ mLoadLength);
						SmiliesDao.updateSmiliesLoadLength(SmiliesIntentService.this, infoId, mLoadLength);
						SmiliesDao .updateSmiliesPresent(SmiliesIntentService.this, infoId, 100);
						if (DownloadQueueManager.getStateHandler() != null) {
							Logger.i(TAG,"下载完成    解压     notiName = "+notiName +"    fileLength = "+ mFileLength +"    mLoadLength = "+ mLoadLength);
							Message msg = new Message();
							Bundle b = new Bundle();
							// UNZIPING (1001) goes in the same "size" key as the percent; it is
							// above 100, so the handler can tell it apart from progress.
							b.putInt("size", UNZIPING);
							b.putString("fileName", notiName);
							b.putString("url", url);
							msg.setData(b);
							DownloadQueueManager.getStateHandler().sendMessage(msg);
						}

						/** 解压 */
					    String zipFile = DownloadPathUtils.getSmiliesDownLoadFilePath(fileName);
					    // Both the archive path and the target folder come from the id text kept
					    // in fileName.
					    String extractFolder = DownloadPathUtils.getSmiliesUnZipDire(fileName);
					    ZipExtractor zipExtractor = new ZipExtractor();
						if (!zipExtractor.unzip(zipFile, extractFolder)) {
							onError(new IOException("unzip failed: " + zipFile));
							// Returning here skips the local-url update, the refresh event, the
							// UNZIPED message and the trailing progress event.
							return;
						}
						
						// Stores the unzip folder as the pack's local url, then updates the icon
						// url for the same id.
						SmiliesDao.updateSmiliesLocalUrl(SmiliesIntentService.this, infoId, DownloadPathUtils.getSmiliesUnZipDire(fileName));
						SmiliesDao.updateSmiliesIconUrl(SmiliesIntentService.this, infoId);
						DownloadProgressEvent event = new DownloadProgressEvent();
						event.setIsRefreshSmiliesData(true);
						EventBus.getDefault().post(event);
					

						/** 发出解压结束 */
						if (DownloadQueueManager.getStateHandler() != null) {
							Logger.i(TAG,"下载完成    解压完成     notiName = "+notiName +"    fileLength = "+ mFileLength +"    mLoadLength = "+ mLoadLength);
							Message msg = new Message();
							Bundle b = new Bundle();
							// UNZIPED (1002) signals in the "size" key that extraction finished
							// and the database has been updated.
							b.putInt("size", UNZIPED);
							b.putString("fileName", notiName);
							b.putString("url", url);
							msg.setData(b);
							DownloadQueueManager.getStateHandler().sendMessage(msg);
						}
					}
				}
				
				
				// This event is posted on every callback, even when url is empty. Any exception
				// above is printed and not rethrown.
				DownloadProgressEvent event = new DownloadProgressEvent(infoId,url, true);
				 EventBus.getDefault().post(event);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
