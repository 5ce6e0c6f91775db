package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 发布成功的进度框关闭后离开投稿页
 */
public class DismissListener implements DialogInterface.OnDismissListener {
	private TouGaoActivity activity;

	public DismissListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
