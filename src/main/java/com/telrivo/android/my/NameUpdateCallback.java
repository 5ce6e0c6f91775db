package com.telrivo.android.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sky.manhua.tool.UserApi;

/** The new name taken by the server: kept, announced ("com.android.telrivo.changename") and confirmed; else the reason shows. */
public class NameUpdateCallback implements UserApi.LoadCallback<String> {
	private final ChangeInfoActivity activity;
	private final String name;

	public NameUpdateCallback(ChangeInfoActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onSuccess(String data) {
		activity.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("username", name).apply();
		activity.sendBroadcast(new Intent(ChangeInfoActivity.CHANGE_LORRONO_NAME_SUCCESS).putExtra("name", name));
		activity.getIntent().putExtra("name_changed", true);
		activity.showResultDialog("修改成功", "确定");
	}

	@Override
	public void onFailure(String msg) {
		activity.showResultDialog(TextUtils.isEmpty(msg) ? "修改失败" : msg, "确定");
	}
}
