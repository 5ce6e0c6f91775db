package com.telrivo.android.my;

import com.sky.manhua.tool.UserApi;

/** The server's check of the current password: accepted or refused. */
public class PwdCheckCallback implements UserApi.LoadCallback<String> {
	private final ChangePasswordActivity activity;

	public PwdCheckCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		activity.onNowPwdVerified(true);
	}

	@Override
	public void onFailure(String msg) {
		activity.onNowPwdVerified(false);
	}
}
