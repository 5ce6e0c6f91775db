/*
 * Tracks one short video's download. start derives a file name from the URL on first use and
 * launches a fresh DownloadTask on this object, stop cancels the current task, and getFileDire
 * builds the on-device path under external storage or the app's files directory. The status moves
 * from UNLOADING to LOADING or COMPLETE only through setLoading and setComplete, and a false
 * argument never moves it back. The two static collections are shared by every instance.
 */
package com.sky.manhua.entity;

import android.os.Environment;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.download.DownloaderState;
import com.sky.manhua.download.DownloadListener;
import com.sky.manhua.download.DownloadTask;
import com.sky.manhua.tool.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoListInfo {

	DownloadTask task;
	private String fileName;
	private boolean isAudio;
	private String movidePath;
	private boolean isComplete = false;
	private String url;
	private boolean isNeedParse = false;
	private String flvcdUrl = null;
	private DownloaderState state = DownloaderState.UNLOADING;
	private int lastPosition = 0;
	/**
	 * Neither static collection is read or written anywhere inside this class.
	 */
	public static Map<String, Boolean> DOWNLOADERMAP = new HashMap<String, Boolean>();
	public static List<String> downloaderList = new ArrayList<String>();

	public void start(String url, DownloadListener listener) {
		if (url != null) {
			// The name and url are captured only on the first call with a non-null url; later
			// calls reuse them even when passed a different url.
			if (null == fileName) {
				this.url = url;
				fileName = AppUtils.stringReplace(url,
						"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]",
						"_");
			}
			// A new task replaces any previous one without cancelling it, so stop only reaches the
			// latest; a finished download runs via execute, otherwise via executeAllowingLoss.
			if (isComplete) {
				task = new DownloadTask(listener);
				task.execute(this);
			} else {
				task = new DownloadTask(listener);
				task.executeAllowingLoss(this);
			}
		}
	}

	public void stop() {
		if (null != task) {
			try {
				task.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
		if (isComplete) {
			state = DownloaderState.COMPLETE;
		}
	}

	public DownloaderState getDownloaderState() {
		return state;
	}

	public void setLoading(boolean isLoading) {
		if (isLoading) {
			state = DownloaderState.LOADING;
		}
	}

	public boolean isLoading() {
		return (DownloaderState.LOADING == state);
	}

	public boolean isComplete() {
		return isComplete;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMovidePath() {
		return movidePath;
	}

	public void setMovidePath(String movidePath) {
		this.movidePath = movidePath;
	}

	public boolean isAudio() {
		return isAudio;
	}

	public boolean isNeedParse() {
		return isNeedParse;
	}

	public String getFlvcdUrl() {
		return flvcdUrl;
	}

	public void setFlvcdUrl(String flvcdUrl) {
		this.flvcdUrl = flvcdUrl;
	}

	public void setNeedParse(boolean isNeedParse) {
		this.isNeedParse = isNeedParse;
	}

	public void setIsAudio(boolean isAudio) {
		this.isAudio = isAudio;
	}

	/**
	 * Creates the video folder as a side effect, then appends fileName, which start must already
	 * have set for the path to name this video.
	 */
	public String getFileDire() {
		StringBuffer sb = new StringBuffer();
		if (AppUtils.isExistSDCard()) {
			sb.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		} else {
			sb.append(ApplicationContext.mContext.getFileStreamPath("")
					.getAbsolutePath());
		}
		sb.append(File.separator).append("lormeza").append(File.separator)
				.append("video");
		File file = new File(sb.toString());
		if (!file.exists()) {
			file.mkdirs();
		}
		sb.append(File.separator).append(fileName);
		return sb.toString();
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

}
