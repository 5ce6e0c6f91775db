package com.telrivo.android;

import android.os.AsyncTask;

import com.sky.manhua.entity.Constant;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RegisterActivity's registration: posts the signed form to the register URL and hands the answer
 * text (also that of a refused registration) to handleRegistResponse; null when no answer came.
 */
public class RegisterTask extends AsyncTask<Void, Void, String> {
	private final RegisterActivity activity;
	private final String username;
	private final String password;
	private final String email;

	public RegisterTask(RegisterActivity activity, String username, String password, String email) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.email = email;
	}

	@Override
	protected String doInBackground(Void... params) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("login", username);
		form.put("email", email);
		form.put("password", password);
		form.put("password_confirmation", password);
		form.put("client_id", "" + Constant.CLIENT_ID);
		form.put("timestamp", "" + System.currentTimeMillis() / 1000);
		List<String> keys = new ArrayList<String>();
		keys.add("client_id");
		keys.add("email");
		keys.add("login");
		keys.add("password");
		keys.add("password_confirmation");
		keys.add("timestamp");
		form.put("sign", AppUtils.getMD5Sign(form, keys));
		try {
			return UserApi.post(MUrl.getRegistUserUrl(), form);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (activity.isFinishing()) return;
		if (activity.requestDialog != null) activity.requestDialog.dismiss();
		activity.handleRegistResponse(result, password);
	}
}
