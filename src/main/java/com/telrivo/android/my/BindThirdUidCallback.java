package com.telrivo.android.my;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** AccountBindActivity's answer to binding a platform account: once bound, the bind list loads again. */
public class BindThirdUidCallback implements UserApi.LoadCallback<String> {
	private final AccountBindActivity activity;

	public BindThirdUidCallback(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		AppUtils.showToast("绑定成功");
		activity.loadBindList();
	}

	@Override
	public void onFailure(String msg) {
		AppUtils.showToast("绑定失败");
	}
}
