package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 下载进度框关闭后丢弃它，下次下载重新创建
 */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {
	private ShopActivity activity;

	public ProgressDismissListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.progressDialog = null;
	}
}
