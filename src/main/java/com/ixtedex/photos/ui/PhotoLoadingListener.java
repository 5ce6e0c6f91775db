package com.ixtedex.photos.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Each picture drawn on the wall stops a running camera preview; it reopens half a second after the last one. */
public class PhotoLoadingListener extends SimpleImageLoadingListener {
	private final PhotoWallActivity.PhotoWallAdapter adapter;

	public PhotoLoadingListener(PhotoWallActivity.PhotoWallAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		adapter.restartCamera();
	}
}
