package com.telrivo.android;

import android.view.View;

/**
 * 上传中点“取消”：停止上传，关闭进度框
 */
public class PublishCancelClickListener implements View.OnClickListener {
	private TouGaoActivity activity;

	public PublishCancelClickListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.uploader != null)
			activity.uploader.cancel(true);
		activity.publishing = false;
		activity.publishDialog.dismiss();
	}
}
