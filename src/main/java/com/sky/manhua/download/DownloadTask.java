package com.sky.manhua.download;

import android.os.AsyncTask;

import com.sky.manhua.entity.ShortVideoListInfo;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Downloads a ShortVideoListInfo's url into its getFileDire() file and marks the info complete.
 */
public class DownloadTask extends AsyncTask<ShortVideoListInfo, Void, String> {
	private final DownloadListener listener;
	private ShortVideoListInfo info;

	public DownloadTask(DownloadListener listener) {
		this.listener = listener;
	}

	public void execute(ShortVideoListInfo item) {
		info = item;
		super.execute(item);
	}

	/** Runs on the thread pool; a task the executor refuses is dropped. */
	public void executeAllowingLoss(ShortVideoListInfo item) {
		info = item;
		executeAllowingLoss(this, THREAD_POOL_EXECUTOR, item);
	}

	/** Runs task on executor; a task the executor refuses is dropped. */
	@SafeVarargs
	static <T> void executeAllowingLoss(AsyncTask<T, ?, ?> task, Executor executor, T... items) {
		try {
			task.executeOnExecutor(executor, items);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			// onPreExecute has already run: the task ends as a cancelled one does.
			if (task instanceof DownloadTask) {
				((DownloadTask) task).onCancelled();
			} else if (task instanceof GifDownloadTask) {
				((GifDownloadTask) task).onCancelled();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (!info.isComplete()) {
			info.setLoading(true);
		}
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	protected String doInBackground(ShortVideoListInfo... items) {
		String path = info.getFileDire();
		ShortVideoListInfo.DOWNLOADERMAP.put(info.getUrl(), true);
		try {
			return !isCancelled() && FileFetcher.fetch(info.getUrl(), new File(path)) ? path : null;
		} finally {
			ShortVideoListInfo.DOWNLOADERMAP.remove(info.getUrl());
		}
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null) {
			info.setMovidePath(path);
			info.setComplete(true);
		}
		if (listener != null) {
			listener.onFinish(path);
		}
	}

	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onFinish(null);
		}
	}
}
