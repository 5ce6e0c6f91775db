package com.sky.manhua.tool;

import android.content.Intent;
import android.os.Handler;

import com.sky.manhua.download.DownloadConfig;
import com.telrivo.greendao.SmiliesDownloadInfo;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情包下载的全局状态：队列、列表、当前下载、界面刷新 Handler 与服务的停止监听
 */
public class DownloadQueueManager {
	/** 下载服务注册的停止监听 */
	public interface ServiceListener {
		void onStopDownload(int id);
	}

	/** 一个下载结束（成功或失败）时的回调 */
	public interface OnQueueEventListener {
		void onFinishDownload(boolean success);
	}

	public static OnQueueEventListener myOnQueueEventListener;
	private static Handler stateHandler;
	private static ServiceListener serviceListener;
	private static HashMap<Integer, SmiliesDownloadInfo> currQueueMap = new HashMap<Integer, SmiliesDownloadInfo>();
	private static int serviceCurrLoadingId;
	private static boolean stopAll;
	private static SmiliesDownloadInfo currLoadingInfo;
	private static ArrayList<Intent> taskQueue = new ArrayList<Intent>();
	private static int currentQueueIndex = -1;
	private static ArrayList<SmiliesDownloadInfo> downloadList;

	public static Handler getStateHandler() { return stateHandler; }
	public static void setStateHandler(Handler handler) { stateHandler = handler; }
	public static ServiceListener getServiceListener() { return serviceListener; }
	public static void setServiceListener(ServiceListener listener) { serviceListener = listener; }
	public static HashMap<Integer, SmiliesDownloadInfo> getCurrQueueMap() { return currQueueMap; }
	public static void setCurrQueueMap(HashMap<Integer, SmiliesDownloadInfo> map) { currQueueMap = map; }
	public static int getServiceCurrLoadingId() { return serviceCurrLoadingId; }
	public static void setServiceCurrLoadingId(int id) { serviceCurrLoadingId = id; }
	public static boolean isStopAll() { return stopAll; }
	public static void setStopAll(boolean stop) { stopAll = stop; }
	public static SmiliesDownloadInfo getCurrLoadingInfo() { return currLoadingInfo; }
	public static void setCurrLoadingInfo(SmiliesDownloadInfo info) { currLoadingInfo = info; }
	public static ArrayList<Intent> getTaskQueue() { return taskQueue; }
	public static int getCurrentQueueIndex() { return currentQueueIndex; }
	public static void setCurrentQueueIndex(int index) { currentQueueIndex = index; }

	/** 加入下载队列并交给下载服务（服务单线程按顺序下载） */
	public static void addIntentToQueue(Intent intent) {
		taskQueue.add(intent);
		currentQueueIndex = taskQueue.size() - 1;
		DownloadConfig.mContext.startService(intent);
	}

	public static ArrayList<SmiliesDownloadInfo> getDownloadList() { return downloadList; }
	public static void setDownloadList(ArrayList<SmiliesDownloadInfo> list) { downloadList = list; }

	/** 表情包 id 在下载列表中的位置，没有时为 -1 */
	public static int getDownloadListPosition(int smiliesId) {
		if (downloadList != null)
			for (int i = 0; i < downloadList.size(); i++)
				if (downloadList.get(i).getSmilies_id() == smiliesId)
					return i;
		return -1;
	}
}
