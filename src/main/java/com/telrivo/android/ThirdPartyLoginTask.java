package com.telrivo.android;

import android.content.Intent;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.DataParser;
import com.sky.manhua.tool.HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** LoginActivity's sign-in with a third-party account (platform token and uid): the user is kept and the screen closes. */
public class ThirdPartyLoginTask extends HttpUtils.HttpCallback<User> {
	private final LoginActivity activity;
	private final Map<String, String> params = new HashMap<String, String>();

	public ThirdPartyLoginTask(LoginActivity activity, String userName, String authToken, String uid, String fromUid, String name) {
		this.activity = activity;
		params.put("login", userName);
		params.put("access_token", authToken);
		params.put("uid", uid);
		params.put("from_uid", fromUid);
		params.put("name", name);
		params.put("provider", String.valueOf(activity.loginType));
	}

	public void execute() {
		HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/users/oauth_login"), params, this);
	}

	@Override
	public User parseObect(String str) {
		try {
			User user = DataParser.parseUserDetailJson(str, null);
			if (user != null) user.setToken(new JSONObject(str).optString("access_token"));
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onSuccess(User user) {
		if (activity.progressDialog != null) activity.progressDialog.dismiss();
		if (user == null) {
			AppUtils.showToast("登录失败");
			return;
		}
		ApplicationContext.user = user;
		AppUtils.getInstance(activity).storeLoginInfo(user, "");
		activity.setResult(LoginActivity.SUCCESS);
		activity.sendBroadcast(new Intent("com.android.telrivo.login_success"));
		activity.identifyUser();
		activity.finish();
	}

	@Override
	protected void onFailure(int code, Exception e) {
		if (activity.progressDialog != null) activity.progressDialog.dismiss();
		AppUtils.showToast("登录失败");
	}
}
