package com.telrivo.android.my;

import android.text.TextUtils;

import com.sky.manhua.tool.AppUtils;
import com.sky.manhua.tool.UserApi;

/** AccountBindActivity's answer to unbinding the platform bindId: the dialog closes and, once unbound, the bind list loads again; a refusal tells the server's reason. */
public class UnbindCallback implements UserApi.LoadCallback<String> {
	private final AccountBindActivity activity;

	public UnbindCallback(AccountBindActivity activity, String bindId) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
		AppUtils.showToast("已取消绑定");
		activity.loadBindList();
	}

	@Override
	public void onFailure(String msg) {
		if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
		AppUtils.showToast(TextUtils.isEmpty(msg) ? "取消绑定失败" : msg);
	}
}
