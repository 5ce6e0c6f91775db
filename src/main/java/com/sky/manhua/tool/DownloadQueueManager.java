package com.sky.manhua.tool;

import android.content.Intent;
import android.os.Handler;

import com.telrivo.greendao.SmiliesDownloadInfo;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情包下载的全局状态：队列、列表、当前下载、界面刷新 Handler 与服务的停止监听
 */
public class DownloadQueueManager extends DownloadQueue<SmiliesDownloadInfo> {
	public static OnQueueEventListener myOnQueueEventListener;
	private static final DownloadQueueManager state = new DownloadQueueManager();
	private static ArrayList<SmiliesDownloadInfo> downloadList;

	public static Handler getStateHandler() { return state.stateHandler; }
	public static void setStateHandler(Handler handler) { state.stateHandler = handler; }
	public static ServiceListener getServiceListener() { return state.serviceListener; }
	public static void setServiceListener(ServiceListener listener) { state.serviceListener = listener; }
	public static HashMap<Integer, SmiliesDownloadInfo> getCurrQueueMap() { return state.currQueueMap; }
	public static void setCurrQueueMap(HashMap<Integer, SmiliesDownloadInfo> map) { state.currQueueMap = map; }
	public static int getServiceCurrLoadingId() { return state.serviceCurrLoadingId; }
	public static void setServiceCurrLoadingId(int id) { state.serviceCurrLoadingId = id; }
	public static boolean isStopAll() { return state.stopAll; }
	public static void setStopAll(boolean stop) { state.stopAll = stop; }
	public static SmiliesDownloadInfo getCurrLoadingInfo() { return state.currLoadingInfo; }
	public static void setCurrLoadingInfo(SmiliesDownloadInfo info) { state.currLoadingInfo = info; }
	public static ArrayList<Intent> getTaskQueue() { return state.taskQueue; }
	public static int getCurrentQueueIndex() { return state.currentQueueIndex; }
	public static void setCurrentQueueIndex(int index) { state.currentQueueIndex = index; }

	/** 加入下载队列并交给下载服务（服务单线程按顺序下载） */
	public static void addIntentToQueue(Intent intent) { state.add(intent); }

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
