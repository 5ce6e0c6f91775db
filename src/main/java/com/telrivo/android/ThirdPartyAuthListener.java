package com.telrivo.android;

import com.sky.manhua.tool.AppUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** LoginActivity's third-party sign-in: the platform's name, uid and token go to the app's login request. */
public class ThirdPartyAuthListener implements UMAuthListener {
	private final LoginActivity activity;

	public ThirdPartyAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		if (data == null) return;
		activity.loginRequest(data.get("name"), data.get("uid"), data.get("accessToken"));
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		AppUtils.showToast("授权失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		AppUtils.showToast("授权取消");
	}
}
