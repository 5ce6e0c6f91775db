package com.sky.manhua.tool;

import android.content.Intent;
import android.os.Handler;

import com.sky.manhua.download.DownloadConfig;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一种下载的全局状态：队列、当前下载、界面刷新 Handler 与服务的停止监听。
 * AppState（漫画）、DownloadQueueManager（表情包）与 DownloadManager（视频）各持一份，由各自的静态方法读写。
 */
public class DownloadQueue<T> {
	/** 下载服务注册的停止监听 */
	public interface ServiceListener {
		void onStopDownload(int id);
	}

	/** 一个下载结束（成功或失败）时的回调 */
	public interface OnQueueEventListener {
		void onFinishDownload(boolean success);
	}

	protected Handler stateHandler;
	protected ServiceListener serviceListener;
	protected HashMap<Integer, T> currQueueMap = new HashMap<Integer, T>();
	protected int serviceCurrLoadingId;
	protected boolean stopAll;
	protected T currLoadingInfo;
	protected ArrayList<Intent> taskQueue = new ArrayList<Intent>();
	protected int currentQueueIndex = -1;

	/** 加入下载队列并交给下载服务（服务单线程按顺序下载） */
	protected void add(Intent intent) {
		taskQueue.add(intent);
		currentQueueIndex = taskQueue.size() - 1;
		DownloadConfig.mContext.startService(intent);
	}
}
