package com.sky.manhua.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sky.manhua.entity.GifViewListInfo;

import java.io.File;

/**
 * Downloads a GifViewListInfo's url into its getFileDire() file and marks the info complete.
 * GifViewListInfo.DOWNLOADERMAP holds the urls being fetched now.
 */
public class GifDownloadTask extends AsyncTask<GifViewListInfo, Void, Bitmap> {
	private final DownloadCallback callback;
	private GifViewListInfo info;

	public GifDownloadTask(DownloadCallback callback) {
		this.callback = callback;
	}

	/** Queues on the serial executor; a task the executor refuses is dropped. */
	public void executeAllowingLoss(GifViewListInfo[] infos) {
		info = infos[0];
		DownloadTask.executeAllowingLoss(this, SERIAL_EXECUTOR, infos);
	}

	/** Runs on the thread pool, for files already there that only need showing. */
	public void executeAllowingLossMul(GifViewListInfo[] infos) {
		info = infos[0];
		DownloadTask.executeAllowingLoss(this, THREAD_POOL_EXECUTOR, infos);
	}

	@Override
	protected void onPreExecute() {
		if (!info.isComplete()) {
			info.setLoading(true);
		}
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected Bitmap doInBackground(GifViewListInfo... infos) {
		String url = info.getUrl();
		String path = info.getFileDire();
		GifViewListInfo.DOWNLOADERMAP.put(url, true);
		try {
			if (isCancelled() || !FileFetcher.fetch(url, new File(path))) {
				return null;
			}
		} finally {
			GifViewListInfo.DOWNLOADERMAP.remove(url);
		}
		info.setGifPath(path);
		return BitmapFactory.decodeFile(path);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (info.getGifPath() == null) {
			onCancelled();
			return;
		}
		info.setComplete(true);
		if (!GifViewListInfo.downloaderList.contains(info.getUrl())) {
			GifViewListInfo.downloaderList.add(info.getUrl());
		}
		if (callback != null) {
			callback.onPostExecute(bitmap);
		}
	}

	@Override
	protected void onCancelled() {
		if (callback != null) {
			callback.onCancelled();
		}
	}
}
