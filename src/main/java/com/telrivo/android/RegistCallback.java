package com.telrivo.android;

import android.content.Intent;

import com.sky.manhua.entity.User;
import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.util.UserJsonParser;
import com.sky.manhua.tool.HttpUtils;


/** RegistActivity's registration answer: the new user is signed in and the screen closes; else the send button comes back. */
public class RegistCallback extends HttpUtils.HttpCallback<User> {
	private final RegistActivity activity;
	private String error;

	public RegistCallback(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public User parseObect(String str) {
		return UserJsonParser.parseRegistJson(str);
	}

	@Override
	public void onSuccess(User user) {
		if (user == null) {
			onFail();
			return;
		}
		ApplicationContext.user = user;
		AppUtils.getInstance(activity).storeLoginInfo(user, activity.mConfirmPwd.getText().toString());
		activity.sendBroadcast(new Intent("com.android.telrivo.login_success"));
		AppUtils.showToast("注册成功");
		activity.finish();
	}

	@Override
	public void onFail() {
		AppUtils.showToast("注册失败，请检查后重试");
		activity.mSendBtn.setText("注册");
		activity.updateSendButton();
	}
}
