package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 选择“直接上传”：上传原视频
 */
public class DirectUploadClickListener implements DialogInterface.OnClickListener {
	private TouGaoActivity activity;

	public DirectUploadClickListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.dstPath = activity.videoPath;
		activity.uploadVideo();
	}
}
