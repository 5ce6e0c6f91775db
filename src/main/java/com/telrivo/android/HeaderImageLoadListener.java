package com.telrivo.android;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** ChannelDetailsActivity: the channel's icon fills the header background and its own image. */
public class HeaderImageLoadListener extends SimpleImageLoadingListener {
	private final ChannelDetailsActivity activity;

	public HeaderImageLoadListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (activity.isFinishing() || loadedImage == null) return;
		activity.headerBgImage.setImageBitmap(loadedImage);
		activity.otherImage.setImageBitmap(loadedImage);
	}
}
