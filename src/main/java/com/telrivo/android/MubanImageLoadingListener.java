package com.telrivo.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 模板缩略图加载失败时显示“无模板”图
 */
public class MubanImageLoadingListener implements ImageLoadingListener {
	public MubanImageLoadingListener(MubanActivity.MubanAdapter adapter) {
	}

	public void onLoadingStarted(String imageUri, View view) {
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView)
			((ImageView) view).setImageResource(R.drawable.muban_none);
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}
}
