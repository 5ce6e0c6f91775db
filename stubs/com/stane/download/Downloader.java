/* Stand-in for the unserved com.stane.download library: fetches one URL into dir/fileName on its
 * own thread, reporting length and progress to a listener; stop() ends it early. */
package com.stane.download;

import com.telrivo.server.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
	public interface DownloadListener {
		void onFinish();

		void onError(Exception e);

		void onFileLength(long fileLength);

		void onLoadLength(long loadLength);
	}

	private final String url;
	private final File dir;
	private final String fileName;
	private final DownloadListener listener;
	private volatile boolean stopped;
	private volatile boolean finish;

	public Downloader(String url, File dir, String fileName, DownloadListener listener, boolean resume) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.listener = listener;
	}

	public void downLoadFile() {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
					if (conn.getResponseCode() / 100 != 2)
						throw new java.io.IOException("HTTP " + conn.getResponseCode());
					listener.onFileLength(conn.getContentLength());
					dir.mkdirs();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(new File(dir, fileName));
					byte[] buf = new byte[8192];
					long loaded = 0;
					for (int n; !stopped && (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						loaded += n;
						listener.onLoadLength(loaded);
					}
					out.close();
					in.close();
					finish = true;
					listener.onFinish();
				} catch (Exception e) {
					finish = true;
					listener.onError(e);
				}
			}
		}).start();
	}

	public boolean isFinish() {
		return finish;
	}

	public void stop() {
		stopped = true;
	}
}
