package com.telrivo.android;

import android.view.View;

/**
 * 压缩中点“取消”：停止压缩，关闭进度框
 */
public class TranscodeCancelClickListener implements View.OnClickListener {
	private TouGaoActivity activity;

	public TranscodeCancelClickListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.publishing = false;
		activity.stopTranscode();
		activity.publishDialog.dismiss();
	}
}
