package com.sky.manhua.maker.net;

import com.telrivo.server.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在当前线程把一个文件下载到 path/fileName；失败时抛出 IOException
 */
public class Downloader {
	public static void downFile(String url, String path, String fileName) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ApiHost.url(url)).openConnection();
		if (conn.getResponseCode() / 100 != 2)
			throw new IOException("HTTP " + conn.getResponseCode());
		InputStream in = conn.getInputStream();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(path, fileName));
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			if (out != null)
				out.close();
			in.close();
		}
	}
}
