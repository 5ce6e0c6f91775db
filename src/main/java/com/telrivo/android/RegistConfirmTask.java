package com.telrivo.android;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.telrivo.android.data.api.ApiUtil;
import com.telrivo.android.data.bean.ThirdPartyBindBody;
import com.telrivo.android.util.DateUtils;

import java.util.LinkedHashMap;

/**
 * BindRegistUserActivity's confirm: opens a new account under username for the third-party login
 * (uid, client, avatar). On success the new user is signed in and the screen reports 1001; else the
 * server's message (name taken, already registered) shows.
 */
public class RegistConfirmTask extends AsyncTask<Void, Void, JsonObject> {
	private final BindRegistUserActivity activity;
	private final String username;

	public RegistConfirmTask(BindRegistUserActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	protected JsonObject doInBackground(Void... params) {
		String timestamp = DateUtils.formatCurrentTimestamp();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("client_id", "YOUR_CLIENT_ID");
		map.put("login", username);
		map.put("oauth_client_name", activity.clientId);
		map.put("timestamp", timestamp);
		map.put("uid", activity.uid);
		return BindExistUserTask.post("v1/register", new ThirdPartyBindBody("YOUR_CLIENT_ID",
				ApiUtil.getParamsSign(map), timestamp, username, activity.uid, activity.clientId, activity.tAvatar));
	}

	@Override
	protected void onPostExecute(JsonObject json) {
		if (activity.isFinishing()) return;
		if (BindExistUserTask.signIn(activity, json, "")) {
			activity.setResult(1001);
			activity.finish();
		} else {
			activity.bindButton.setBackgroundResource(R.drawable.login_send_button_bg_selector);
			activity.bindButton.setText("确认");
			activity.showDialog(BindExistUserTask.error(json));
		}
	}
}
