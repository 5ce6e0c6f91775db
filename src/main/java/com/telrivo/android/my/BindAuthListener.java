package com.telrivo.android.my;

import com.sky.manhua.tool.AppUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** AccountBindActivity's platform authorisation: the granted token and uid are bound to the user. */
public class BindAuthListener implements UMAuthListener {
	private final AccountBindActivity activity;

	public BindAuthListener(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		if (data == null) return;
		activity.handThirdLoginResult(data.get("accessToken"), data.get("uid"));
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
