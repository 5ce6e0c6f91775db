package com.telrivo.android.customview;

import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Adds one picture of LormezaScrollImageGroupImpl: its view, tagged with its address, loading the picture. */
public class LoadImageRunnable implements Runnable {
	private final LormezaScrollImageGroupImpl group;
	private final ImageView imageView;
	private final String url;

	public LoadImageRunnable(LormezaScrollImageGroupImpl group, ImageView imageView, String url) {
		this.group = group;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public void run() {
		imageView.setTag(Uri.parse(url));
		group.addView(imageView);
		ImageLoader.getInstance().displayImage(url, imageView, group.displayOptions);
	}
}
