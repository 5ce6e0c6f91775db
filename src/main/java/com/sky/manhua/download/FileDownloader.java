package com.sky.manhua.download;

import com.telrivo.server.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单文件下载：在调用线程上把 url 下载到 saveFile，向监听报告总长度与已下载长度；stop() 提前结束
 */
public class FileDownloader {
	public interface ProgressListener {
		void onFinish();

		void onError(Exception e);

		void onFileLength(long fileLength);

		void onLoadLength(long loadLength);
	}

	private final String url;
	private final File saveFile;
	private final ProgressListener listener;
	private volatile boolean stopped;

	public FileDownloader(String url, File saveFile, ProgressListener listener) {
		this.url = url;
		this.saveFile = saveFile;
		this.listener = listener;
	}

	public void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
			if (conn.getResponseCode() / 100 != 2)
				throw new IOException("HTTP " + conn.getResponseCode());
			listener.onFileLength(conn.getContentLength());
			saveFile.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out;
			try {
				out = new FileOutputStream(saveFile);
			} catch (IOException e) {
				in.close();
				conn.disconnect();
				throw e;
			}
			byte[] buf = new byte[8192];
			long loaded = 0;
			try {
				for (int n; !stopped && (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					loaded += n;
					listener.onLoadLength(loaded);
				}
			} finally {
				out.close();
				in.close();
			}
			if (stopped)
				throw new IOException("stopped");
			listener.onFinish();
		} catch (Exception e) {
			listener.onError(e);
		}
	}

	public void stop() {
		stopped = true;
	}
}
