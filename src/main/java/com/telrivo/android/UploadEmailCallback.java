package com.telrivo.android;

import com.sky.manhua.tool.UserApi;

/** FindPWDActivity's reset mail request: the dialog tells the outcome and the send button comes back. */
public class UploadEmailCallback implements UserApi.LoadCallback<String> {
	private final FindPWDActivity activity;

	public UploadEmailCallback(FindPWDActivity activity) {
		this.activity = activity;
	}

	private void reset() {
		activity.sendBtn.setBackgroundResource(R.drawable.login_send_button_bg_selector);
		activity.sendBtn.setText("发送");
	}

	@Override
	public void onSuccess(String data) {
		reset();
		activity.showDialog("重置密码的邮件已发送到你的邮箱");
	}

	@Override
	public void onFailure(String msg) {
		reset();
		activity.showDialog("发送失败，请检查邮箱后重试");
	}

	@Override
	public void onNoData() {
		onSuccess("");
	}
}
