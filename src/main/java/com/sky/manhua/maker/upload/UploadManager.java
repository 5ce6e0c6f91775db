package com.sky.manhua.maker.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sky.manhua.entity.Work;
import com.sky.manhua.tool.AppUtils;

import java.util.ArrayList;

/**
 * 作品上传任务：发布失败的作品保存在本地（"unupload_works"），下次启动上传服务时重试
 */
public class UploadManager {
	static final String KEY = "unupload_works";
	private SharedPreferences prefs = AppUtils.getAppContext().getSharedPreferences("data", Context.MODE_PRIVATE);

	/** 所有未发布成功的作品 */
	public ArrayList<Work> getUnUploadWorks() {
		ArrayList<Work> works = new Gson().fromJson(prefs.getString(KEY, "[]"), new TypeToken<ArrayList<Work>>() {
		}.getType());
		return works == null ? new ArrayList<Work>() : works;
	}

	/** 保存仍未发布成功的作品 */
	public void saveUnUploadWorks(ArrayList<Work> works) {
		prefs.edit().putString(KEY, new Gson().toJson(works)).commit();
	}
}
