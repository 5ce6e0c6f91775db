package com.telrivo.android;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.HttpUtils;

/** MainTabHostActivity's notice: fetches it and shows its text once in a dialog. */
public class NoticeThread extends Thread {
	private final MainTabHostActivity activity;

	public NoticeThread(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String url = MUrl.getNoticeUrl();
		HttpUtils.doGet(url, new HttpUtils.HttpCallBack() {
			@Override
			public void success(String result) {
				String content;
				try {
					JsonObject o = new JsonParser().parse(result).getAsJsonObject();
					if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
					content = o.has("content") && !o.get("content").isJsonNull() ? o.get("content").getAsString() : null;
				} catch (Exception e) {
					return;
				}
				MainTabHostActivity.lastUrl = url;
				if (TextUtils.isEmpty(content) || activity.isFinishing()) return;
				activity.noticeShown = true;
				new AlertDialog.Builder(activity).setMessage(content).setPositiveButton("知道了", null).show();
			}
		});
	}
}
