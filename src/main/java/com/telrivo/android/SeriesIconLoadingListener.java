package com.telrivo.android;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The series icon of SeriesInfoListActivity: when it cannot be loaded the loading picture stays. */
public class SeriesIconLoadingListener extends SimpleImageLoadingListener {
	private final ImageView img;

	public SeriesIconLoadingListener(SeriesInfoListActivity activity, ImageView img) {
		this.img = img;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		img.setImageResource(R.drawable.comic_book_img_loading);
	}
}
