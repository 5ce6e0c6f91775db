package com.sky.manhua.util;

import android.content.Intent;
import android.os.Handler;

import com.sky.manhua.entity.ComicInfoLoad;
import com.sky.manhua.tool.DownloadQueue;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 漫画下载的全局状态：队列、当前下载、界面刷新 Handler 与服务的停止监听
 */
public class AppState extends DownloadQueue<ComicInfoLoad> {
	public static OnQueueEventListener myOnQueueEventListener;
	private static final AppState state = new AppState();
	private static ArrayList<ComicInfoLoad> needShowInfoList;
	private static boolean refreshInfos;

	public static Handler getStateHandler() { return state.stateHandler; }
	public static void setStateHandler(Handler handler) { state.stateHandler = handler; }
	public static ServiceListener getServiceListener() { return state.serviceListener; }
	public static void setServiceListener(ServiceListener listener) { state.serviceListener = listener; }
	public static HashMap<Integer, ComicInfoLoad> getCurrQueueMap() { return state.currQueueMap; }
	public static void setCurrQueueMap(HashMap<Integer, ComicInfoLoad> map) { state.currQueueMap = map; }
	public static int getServiceCurrLoadingId() { return state.serviceCurrLoadingId; }
	public static void setServiceCurrLoadingId(int id) { state.serviceCurrLoadingId = id; }
	public static boolean isStopAll() { return state.stopAll; }
	public static void setStopAll(boolean stop) { state.stopAll = stop; }
	public static ComicInfoLoad getCurrLoadingInfo() { return state.currLoadingInfo; }
	public static void setCurrLoadingInfo(ComicInfoLoad info) { state.currLoadingInfo = info; }
	public static ArrayList<Intent> getTaskQueue() { return state.taskQueue; }
	public static int getCurrentQueueIndex() { return state.currentQueueIndex; }
	public static void setCurrentQueueIndex(int index) { state.currentQueueIndex = index; }

	/** 加入下载队列并交给下载服务（服务单线程按顺序下载） */
	public static void addIntentToQueue(Intent intent) { state.add(intent); }

	public static ArrayList<ComicInfoLoad> getNeedShowInfoList() { return needShowInfoList; }
	/** 章节列表（ComicInfo 也是 ComicInfoLoad）交给下载选择界面 */
	@SuppressWarnings("unchecked")
	public static void setNeedShowInfoList(ArrayList<? extends ComicInfoLoad> list) { needShowInfoList = (ArrayList<ComicInfoLoad>) list; }
	public static boolean isRefreshInfos() { return refreshInfos; }
	public static void setRefreshInfos(boolean refresh) { refreshInfos = refresh; }
}
