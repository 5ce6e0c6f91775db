/*
 * Tracks one GIF download for a list row. start derives a file name from the url and hands this
 * object to a GifDownloadTask, which reports back through a DownloadCallback. setLoading and
 * setComplete move state from UNLOADING to LOADING and COMPLETE. getFileDire gives the target
 * path, setGifPath records where the file is, isIfGif and getMovie read it back, and stop cancels
 * the last task started.
 */
package com.sky.manhua.entity;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.Environment;

import com.telrivo.android.ApplicationContext;
import com.sky.manhua.download.DownloadCallback;
import com.sky.manhua.download.DownloaderState;
import com.sky.manhua.download.GifDownloadTask;
import com.sky.manhua.tool.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifViewListInfo {

	/** 下载管理器 **/
	GifDownloadTask task;

	/** 是否完成 */
	private boolean isComplete = false;

	/** 图片的路径 */
	private String gifPath;

	/** 图片url */
	private String url;

	/** 由url生成的文件名 */
	private String fileName;

	/** 记录任务状态 */
	private DownloaderState state = DownloaderState.UNLOADING;

	public static Map<String, Boolean> DOWNLOADERMAP = new HashMap<String, Boolean>();

	public static List<String> downloaderList = new ArrayList<String>();

	public void start(String url, DownloadCallback callback) {

		if (null != url) {

			// Only the first start with a non-null url sets url and fileName; later calls reuse
			// them even if given another url.
			if (fileName == null) {

				this.url = url;
				// The file name is the url run through AppUtils.stringReplace with a character
				// class of punctuation and the replacement _.
				fileName = AppUtils.stringReplace(url,"[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%;*（）——+|{}【】‘；：”“’，、？]", "_");
			}

			// Each call builds a new task and keeps only the newest in task. An entry already
			// complete goes through executeAllowingLossMul, and all others go through
			// executeAllowingLoss.
			if (isComplete) {

				task = new GifDownloadTask(callback);
				task.executeAllowingLossMul(new GifViewListInfo[]{this});
			} else {

				task = new GifDownloadTask(callback);
				task.executeAllowingLoss(new GifViewListInfo[]{this});
			}
		}
	}

	public void stop() {

		if (task != null) {

			try {

				// The call passes true to cancel; any exception it throws is printed and not
				// rethrown.
				task.cancel(true);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/** 设置状态为完成 */
	public void setComplete(boolean isComplete) {

		// Passing false clears the flag but leaves state as it was, so a completed entry still
		// reports COMPLETE.
		this.isComplete = isComplete;
		if (isComplete) {

			this.state = DownloaderState.COMPLETE;
		}
	}

	/** 设置状态为正在加载 */
	public void setLoading(boolean isLoading) {

		// False is ignored; only true changes state.
		if (isLoading) {

			this.state = DownloaderState.LOADING;
		}
	}

	public DownloaderState getDownloaderState() {

		return this.state;
	}

	/** 返回是否正在加载 */
	public boolean isLoading() {

		return this.state == DownloaderState.LOADING;
	}

	public boolean isComplete() {

		return isComplete;
	}

	public String getGifPath() {

		return gifPath;
	}

	public void setGifPath(String gifPath) {

		this.gifPath = gifPath;
	}

	/**获取下载路径*/
	public String getFileDire() {

		StringBuffer sb = new StringBuffer();
		if (AppUtils.isExistSDCard()) {

			sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {

			sb.append(ApplicationContext.mContext.getFileStreamPath("").getAbsolutePath());
		}

		// Creates lormeza/image under the chosen root on first use.
		sb.append(File.separator).append("lormeza").append(File.separator).append("image");

		File dir = new File(sb.toString());

		if (!dir.exists()) {

			dir.mkdirs();
		}

		// fileName is set by start, so call start first; the directory is created even if the file
		// never arrives.
		sb.append(File.separator).append(fileName);

		return sb.toString();
	}

	public String getUrl() {

		return url;
	}

	/** ArticleAdapter's rows: the same download, told through a DownloadCompletedListener. */
	public void start(final String url, final DownloadCompletedListener listener) {
		start(url, new DownloadCallback() {
			@Override
			public void onPreExecute() {
				listener.preDownload();
			}

			@Override
			public void onPostExecute(Bitmap bitmap) {
				// The bitmap argument is not used; the listener gets this object and reads the
				// result from it.
				listener.completed(GifViewListInfo.this);
			}

			@Override
			public void onCancelled() {
				listener.failed(url);
			}
		});
	}

	public String getHttpUrl() {
		return url;
	}

	/** Whether the downloaded file is a GIF (starts with "GIF8"); false before it is there. */
	public boolean isIfGif() {
		byte[] head = new byte[4];
		try {
			java.io.InputStream in = new java.io.FileInputStream(gifPath);
			try {
				return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/** The downloaded GIF decoded for GifView, or null. */
	public Movie getMovie() {
		return gifPath == null ? null : Movie.decodeFile(gifPath);
	}
}
