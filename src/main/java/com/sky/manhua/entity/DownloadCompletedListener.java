package com.sky.manhua.entity;

/**
 * What a GifViewListInfo download reports on the main thread to ArticleAdapter's rows: the
 * start, the finished info, or the url that failed.
 */
public interface DownloadCompletedListener {
	void preDownload();

	void completed(GifViewListInfo info);

	void failed(String httpUrl);
}
