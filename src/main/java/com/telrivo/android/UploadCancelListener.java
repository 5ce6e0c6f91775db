package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 取消选择上传方式：不再发布
 */
public class UploadCancelListener implements DialogInterface.OnCancelListener {
	private TouGaoActivity activity;

	public UploadCancelListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.publishing = false;
	}
}
