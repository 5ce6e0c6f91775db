package com.sky.manhua.download;

/**
 * What a DownloadTask reports on the main thread: the start, then the finished file's path, or
 * null when the download failed or was cancelled.
 */
public interface DownloadListener {
	void onStart();

	void onFinish(String path);
}
