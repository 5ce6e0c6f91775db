package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 选择“压缩上传”：先压缩视频，完成后上传
 */
public class CompressUploadClickListener implements DialogInterface.OnClickListener {
	private TouGaoActivity activity;

	public CompressUploadClickListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.transcodeVideo();
	}
}
