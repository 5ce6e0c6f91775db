package com.telrivo.android;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sky.manhua.tool.AppUtils;

/** BBSPostMakerActivity's picture preview: a picture that fails to load is told with a toast. */
public class PostImageLoadListener extends SimpleImageLoadingListener {
	private final BBSPostMakerActivity activity;

	public PostImageLoadListener(BBSPostMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (!activity.isFinishing()) AppUtils.showToast("图片未加载成功, 请稍后再试...");
	}
}
