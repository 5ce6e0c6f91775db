package com.sky.manhua.tool;

import android.os.Handler;
import android.os.Looper;

import com.telrivo.server.ApiHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 动图加载：本地文件或缓存（gif/ 目录）里有就直接返回数据，否则在后台下载、写入缓存，完成后在主线程回调
 */
public class GifLoader {
	public interface GifCallback {
		void imageLoaded(byte[] imageByte, String path);

		void onUpdate(int progress, String path);
	}

	private static GifLoader instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized GifLoader getInstance() {
		if (instance == null)
			instance = new GifLoader();
		return instance;
	}

	static File cacheFile(String fileName) {
		return new File(DownloadPathUtils.dir("gif"), fileName);
	}

	static byte[] read(File file) {
		if (!file.isFile() || file.length() == 0)
			return null;
		try {
			return readAll(new FileInputStream(file), null, 0, null);
		} catch (Exception e) {
			return null;
		}
	}

	static byte[] readAll(InputStream in, GifCallback callback, long length, String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
			if (callback != null && length > 0)
				callback.onUpdate((int) (out.size() * 100 / length), path);
		}
		in.close();
		return out.toByteArray();
	}

	/** 本地动图文件的数据，读不到时为 null */
	public byte[] loadGif(String localPath, GifCallback callback, boolean notify) {
		return read(new File(localPath));
	}

	/** 缓存里有就返回；否则后台下载到缓存，完成时回调 imageLoaded（失败时数据为 null） */
	public byte[] loadGif(final String url, final String fileName, final GifCallback callback, boolean notify) {
		final File file = cacheFile(fileName);
		byte[] cached = read(file);
		if (cached != null)
			return cached;
		new Thread(new Runnable() {
			public void run() {
				byte[] data = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
					if (conn.getResponseCode() / 100 == 2) {
						InputStream in = conn.getInputStream();
						try {
							data = readAll(in, callback, conn.getContentLength(), file.getPath());
						} finally {
							in.close();
						}
						FileOutputStream out = new FileOutputStream(file);
						try {
							out.write(data);
						} finally {
							out.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null)
						conn.disconnect();
				}
				final byte[] result = data;
				handler.post(new Runnable() {
					public void run() {
						if (callback != null)
							callback.imageLoaded(result, file.getPath());
					}
				});
			}
		}).start();
		return null;
	}
}
