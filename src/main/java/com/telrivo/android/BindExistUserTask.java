package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.telrivo.android.data.api.ApiUtil;
import com.telrivo.android.data.bean.LoginReq;
import com.telrivo.android.util.DateUtils;
import com.telrivo.server.ApiHost;

import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * BindExistUserActivity's bind: signs in with the account's username and password and hands the
 * third-party login (uid, client) along so it is bound to that account. On success the user is
 * signed in and the screen reports BindRegistUserActivity.SUCCESS; else the server's message shows.
 */
public class BindExistUserTask extends AsyncTask<Void, Void, JsonObject> {
	private final BindExistUserActivity activity;
	private final String username;
	private final String password;

	public BindExistUserTask(BindExistUserActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	protected JsonObject doInBackground(Void... params) {
		String timestamp = DateUtils.formatCurrentTimestamp();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("client_id", "YOUR_CLIENT_ID");
		map.put("oauth_client_name", activity.clientId);
		map.put("password", password);
		map.put("timestamp", timestamp);
		map.put("uid", activity.uid);
		map.put("username", username);
		LoginReq request = new LoginReq();
		request.client_id = "YOUR_CLIENT_ID";
		request.oauth_client_name = activity.clientId;
		request.password = password;
		request.timestamp = timestamp;
		request.uid = activity.uid;
		request.username = username;
		request.sign = ApiUtil.getParamsSign(map);
		return post("v1/login", request);
	}

	/** POSTs body as JSON to the app's v1 API; the answer, or null when there is none. */
	static JsonObject post(String path, Object body) {
		try {
			Request request = new Request.Builder().url(ApiHost.url("https://api2.example/" + path))
					.post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
			okhttp3.Response response = new OkHttpClient().newCall(request).execute();
			return new Gson().fromJson(response.body().string(), JsonObject.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** Signs in the user of a login answer as the old screens keep it; false when the answer is an error. */
	static boolean signIn(Activity activity, JsonObject json, String password) {
		if (json == null || json.has("error") || !json.has("access_token")) return false;
		User user = new User();
		user.setUid(json.get("user_id").getAsInt());
		user.setToken(json.get("access_token").getAsString());
		user.setUsername(json.has("user_name") ? json.get("user_name").getAsString() : "");
		if (json.has("user_avatar") && !json.get("user_avatar").isJsonNull()) user.setFaceUrl(json.get("user_avatar").getAsString());
		user.setPassword(password);
		ApplicationContext.user = user;
		AppUtils.getInstance(activity).storeLoginInfo(user, password);
		activity.sendBroadcast(new Intent("com.android.telrivo.login_success"));
		return true;
	}

	/** The server's message of a failed answer. */
	static String error(JsonObject json) {
		if (json == null) return "网络错误，请重试";
		return json.has("detail") ? json.get("detail").getAsString() : "请求失败，请重试";
	}

	@Override
	protected void onPostExecute(JsonObject json) {
		if (activity.isFinishing()) return;
		if (signIn(activity, json, password)) {
			activity.setResult(BindRegistUserActivity.SUCCESS);
			activity.finish();
		} else {
			activity.bindButton.setBackgroundResource(R.drawable.login_send_button_bg_selector);
			activity.bindButton.setText("绑定");
			activity.showDialog(error(json));
		}
	}
}
