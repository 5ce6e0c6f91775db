package com.sky.manhua.util;

import android.content.Intent;
import android.os.Handler;

import com.sky.manhua.download.DownloadConfig;
import com.sky.manhua.entity.ComicInfoLoad;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 漫画下载的全局状态：队列、当前下载、界面刷新 Handler 与服务的停止监听
 */
public class AppState {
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
	private static HashMap<Integer, ComicInfoLoad> currQueueMap = new HashMap<Integer, ComicInfoLoad>();
	private static int serviceCurrLoadingId;
	private static boolean stopAll;
	private static ComicInfoLoad currLoadingInfo;
	private static ArrayList<Intent> taskQueue = new ArrayList<Intent>();
	private static int currentQueueIndex = -1;
	private static ArrayList<ComicInfoLoad> needShowInfoList;
	private static boolean refreshInfos;

	public static Handler getStateHandler() { return stateHandler; }
	public static void setStateHandler(Handler handler) { stateHandler = handler; }
	public static ServiceListener getServiceListener() { return serviceListener; }
	public static void setServiceListener(ServiceListener listener) { serviceListener = listener; }
	public static HashMap<Integer, ComicInfoLoad> getCurrQueueMap() { return currQueueMap; }
	public static void setCurrQueueMap(HashMap<Integer, ComicInfoLoad> map) { currQueueMap = map; }
	public static int getServiceCurrLoadingId() { return serviceCurrLoadingId; }
	public static void setServiceCurrLoadingId(int id) { serviceCurrLoadingId = id; }
	public static boolean isStopAll() { return stopAll; }
	public static void setStopAll(boolean stop) { stopAll = stop; }
	public static ComicInfoLoad getCurrLoadingInfo() { return currLoadingInfo; }
	public static void setCurrLoadingInfo(ComicInfoLoad info) { currLoadingInfo = info; }
	public static ArrayList<Intent> getTaskQueue() { return taskQueue; }
	public static int getCurrentQueueIndex() { return currentQueueIndex; }
	public static void setCurrentQueueIndex(int index) { currentQueueIndex = index; }

	/** 加入下载队列并交给下载服务（服务单线程按顺序下载） */
	public static void addIntentToQueue(Intent intent) {
		taskQueue.add(intent);
		currentQueueIndex = taskQueue.size() - 1;
		DownloadConfig.mContext.startService(intent);
	}

	public static ArrayList<ComicInfoLoad> getNeedShowInfoList() { return needShowInfoList; }
	/** 章节列表（ComicInfo 也是 ComicInfoLoad）交给下载选择界面 */
	@SuppressWarnings("unchecked")
	public static void setNeedShowInfoList(ArrayList<? extends ComicInfoLoad> list) { needShowInfoList = (ArrayList<ComicInfoLoad>) list; }
	public static boolean isRefreshInfos() { return refreshInfos; }
	public static void setRefreshInfos(boolean refresh) { refreshInfos = refresh; }
}
