package com.telrivo.android;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sky.manhua.entity.CheckinAward;
import com.sky.manhua.entity.HttpBackEntity;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;
import com.telrivo.server.ApiHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** MainTabHostActivity's check-in: posts it, closes the sign-in dialog and shows one toast per award won. */
public class CheckinAwardTask extends AsyncTask<Void, Void, HttpBackEntity> {
	private final MainTabHostActivity activity;

	public CheckinAwardTask(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	protected HttpBackEntity doInBackground(Void... voids) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(ApiHost.url(MUrl.getCheckinUrl())).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().close();
			if (c.getResponseCode() / 100 != 2) return null;
			InputStream in = c.getInputStream();
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			List<CheckinAward> awards = new ArrayList<CheckinAward>();
			JsonArray list = UserApi.listOf(body);
			for (JsonElement e : list) awards.add(new Gson().fromJson(e, CheckinAward.class));
			return new HttpBackEntity(null, awards);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(HttpBackEntity result) {
		if (activity.isFinishing()) return;
		if (activity.signInDialog != null && activity.signInDialog.isShowing()) activity.signInDialog.dismiss();
		if (result == null) AppUtils.showToast("签到失败，请稍后重试");
		else activity.showCheckinResult(result.getSuccess());
	}
}
