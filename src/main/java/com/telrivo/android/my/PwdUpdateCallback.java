package com.telrivo.android.my;

import android.content.Context;
import android.text.TextUtils;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** The new password taken by the server: the page closes, keeping no password on the phone; else the server's reason shows. */
public class PwdUpdateCallback implements UserApi.LoadCallback<String> {
	private final ChangePasswordActivity activity;
	private final String newPwd;

	public PwdUpdateCallback(ChangePasswordActivity activity, String newPwd) {
		this.activity = activity;
		this.newPwd = newPwd;
	}

	@Override
	public void onSuccess(String data) {
		activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit().remove("password").apply();
		AppUtils.showToast("密码修改成功");
		activity.finish();
	}

	@Override
	public void onFailure(String msg) {
		AppUtils.showToast(TextUtils.isEmpty(msg) ? "密码修改失败" : msg);
	}
}
