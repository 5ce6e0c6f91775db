package com.telrivo.android;

import android.app.Service;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.Work;
import com.sky.manhua.maker.upload.UploadManager;
import com.telrivo.server.ApiHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 逐个上传未发布的作品图片（multipart，字段 title 与 file），上传成功的从待上传列表中移除
 */
public class UploadThread extends Thread {
	private Service service;
	private ArrayList<Work> works;

	public UploadThread(Service service, ArrayList<Work> works) {
		this.service = service;
		this.works = works;
	}

	@Override
	public void run() {
		ArrayList<Work> failed = new ArrayList<Work>();
		for (Work work : works) {
			if (!upload(work))
				failed.add(work);
		}
		new UploadManager().saveUnUploadWorks(failed);
		service.stopSelf();
	}

	static boolean upload(Work work) {
		File file = new File(work.getFilePath() == null ? "" : work.getFilePath());
		if (!file.isFile())
			return false;
		String boundary = "----telrivo" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiHost.url(MUrl.getTougaoPublishUrl())).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			String title = work.getName() == null ? "" : work.getName();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n" + title + "\r\n").getBytes("UTF-8"));
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode() / 100 == 2;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
