package com.telrivo.android;

import android.content.Intent;

import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.UserJsonParser;
import com.sky.manhua.tool.HttpUtils;


import java.util.HashMap;
import java.util.Map;

/** LoginActivity's sign-in with name and password: the user is kept and the screen closes, else the dialog tells why. */
public class LoginTask extends HttpUtils.HttpCallback<User> {
	private final LoginActivity activity;
	private final String login;
	private final String password;

	public LoginTask(LoginActivity activity, String login, String password) {
		this.activity = activity;
		this.login = login;
		this.password = password;
	}

	public void execute() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("login", login);
		params.put("password", password);
		HttpUtils.doPost(MUrl.build(MUrl.API_V2 + "/users/login"), params, this);
	}

	@Override
	public User parseObect(String str) {
		return UserJsonParser.parseRegistJson(str);
	}

	private void resetButton() {
		activity.loginButton.setBackgroundResource(R.drawable.login_send_button_bg_selector);
		activity.loginButton.setText("登录");
	}

	@Override
	public void onSuccess(User user) {
		resetButton();
		if (user == null) {
			activity.showDialog("登录失败，请稍后重试");
			return;
		}
		ApplicationContext.user = user;
		AppUtils.getInstance(activity).storeLoginInfo(user, password);
		ApplicationContext.sharepre.edit().putString("user_name", login).commit();
		activity.setResult(LoginActivity.SUCCESS);
		activity.sendBroadcast(new Intent("com.android.telrivo.login_success"));
		activity.identifyUser();
		activity.finish();
	}

	@Override
	protected void onFailure(int code, Exception e) {
		resetButton();
		activity.showDialog(code == 401 || code == 422 ? "用户名或密码错误" : "网络错误，请稍后重试");
	}
}
