package com.allelin.hugo.util;

import com.telrivo.server.ApiHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 广告监测上报：在后台线程上 GET 监测地址，带上设备的 User-Agent、IP 与包名
 */
public class HttpUtil {
	public interface Callback {
		void onResult(String body);
	}

	public static void Get(final String ip, final String ua, final String appBundle, final String url, final Callback callback) {
		new Thread(new Runnable() {
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
					conn.setRequestProperty("User-Agent", ua);
					conn.setRequestProperty("X-Forwarded-For", ip);
					conn.setRequestProperty("X-App-Bundle", appBundle);
					InputStream in = conn.getInputStream();
					Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
					body = scanner.hasNext() ? scanner.next() : "";
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null)
					callback.onResult(body);
			}
		}).start();
	}
}
