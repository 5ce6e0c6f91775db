package com.telrivo.android;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页选择文件前的占位回调：没有待上传的选择，收到的结果不做处理
 */
public class UploadCallback implements ValueCallback<Uri> {
	public UploadCallback(ShopActivity activity) {
	}

	@Override
	public void onReceiveValue(Uri value) {
	}
}
