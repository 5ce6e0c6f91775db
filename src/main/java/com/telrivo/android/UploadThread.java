package com.telrivo.android;

import android.app.Service;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.entity.Work;
import com.sky.manhua.maker.upload.UploadManager;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 逐个发布未发布的作品，同投稿页：先上传图片，再以登录用户签名发布（pictures 为上传后的文件名）；发布成功的从待上传列表中移除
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
		User user = ApplicationContext.user;
		if (!file.isFile() || user == null)
			return false;
		try {
			String name = user.getUid() + "_" + System.currentTimeMillis() + ".png";
			Map<String, String> upload = new HashMap<String, String>();
			upload.put("name", name);
			upload.put("bucket", "wanzao2");
			upload.put("sign", AppUtils.get32MD5(name + Constant.APISECRET_PIC));
			UserApi.upload(MUrl.build(MUrl.API_V2 + "/uploads"), upload, file);
			Map<String, String> paramWithSign = new HashMap<String, String>();
			paramWithSign.put("access_token", user.getToken());
			paramWithSign.put("user_id", user.getUid() + "");
			paramWithSign.put("timestamp", System.currentTimeMillis() / 1000 + "");
			paramWithSign.put("client_id", Constant.CLIENT_ID + "");
			paramWithSign.put("article[title]", work.getName() == null ? "" : work.getName());
			paramWithSign.put("pictures", name);
			paramWithSign.put("sign", AppUtils.getMD5Sign(paramWithSign, Arrays.asList("access_token", "user_id", "timestamp", "client_id")));
			UserApi.upload(MUrl.getTougaoPublishUrl(), paramWithSign, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
