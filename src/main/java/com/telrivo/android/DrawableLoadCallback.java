package com.telrivo.android;

import android.graphics.drawable.Drawable;

import com.sky.manhua.util.ImageCache;

/** PendActivity: a fetched cover goes into the view that still asks for its URL. */
public class DrawableLoadCallback implements ImageCache.ImageLoadCallback {
	private final PendActivity activity;

	public DrawableLoadCallback(PendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdate(int position, String url) {
		activity.pendingImages.remove(url);
	}

	@Override
	public void imageLoaded(Drawable drawable, String url) {
		if (url.equals(activity.coverImage.getTag())) activity.coverImage.setImageDrawable(drawable);
	}
}
