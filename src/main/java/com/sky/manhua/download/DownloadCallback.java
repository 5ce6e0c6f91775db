package com.sky.manhua.download;

import android.graphics.Bitmap;

/**
 * What a GifDownloadTask reports on the main thread: the start, the finished file's first frame
 * (null if it cannot be decoded), and a cancel or failure.
 */
public interface DownloadCallback {
	void onPreExecute();

	void onPostExecute(Bitmap bitmap);

	void onCancelled();
}
