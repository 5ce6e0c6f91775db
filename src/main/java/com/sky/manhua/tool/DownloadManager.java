package com.sky.manhua.tool;

import android.content.Intent;
import android.os.Handler;

import com.sky.manhua.entity.MovieInfoLoad;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频下载的全局状态：队列、暂停、当前下载、界面刷新 Handler 与服务的停止监听
 */
public class DownloadManager extends DownloadQueue<MovieInfoLoad> {
	public static OnQueueEventListener myOnQueueEventListener;
	private static final DownloadManager state = new DownloadManager();
	private static HashMap<Integer, MovieInfoLoad> pauseMap = new HashMap<Integer, MovieInfoLoad>();

	public static Handler getStateHandler() { return state.stateHandler; }
	public static void setStateHandler(Handler handler) { state.stateHandler = handler; }
	public static ServiceListener getServiceListener() { return state.serviceListener; }
	public static void setServiceListener(ServiceListener listener) { state.serviceListener = listener; }
	public static HashMap<Integer, MovieInfoLoad> getCurrQueueMap() { return state.currQueueMap; }
	public static void setCurrQueueMap(HashMap<Integer, MovieInfoLoad> map) { state.currQueueMap = map; }
	public static int getServiceCurrLoadingId() { return state.serviceCurrLoadingId; }
	public static void setServiceCurrLoadingId(int id) { state.serviceCurrLoadingId = id; }
	public static boolean isStopAll() { return state.stopAll; }
	public static void setStopAll(boolean stop) { state.stopAll = stop; }
	public static MovieInfoLoad getCurrLoadingInfo() { return state.currLoadingInfo; }
	public static void setCurrLoadingInfo(MovieInfoLoad info) { state.currLoadingInfo = info; }
	public static ArrayList<Intent> getTaskQueue() { return state.taskQueue; }
	public static int getCurrentQueueIndex() { return state.currentQueueIndex; }
	public static void setCurrentQueueIndex(int index) { state.currentQueueIndex = index; }

	/** 加入下载队列并交给下载服务（服务单线程按顺序下载） */
	public static void addIntentToQueue(Intent intent) { state.add(intent); }

	public static HashMap<Integer, MovieInfoLoad> getPauseMap() { return pauseMap; }
}
