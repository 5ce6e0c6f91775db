package com.telrivo.android;

import android.support.v4.view.ViewPager;

/** ZoomSimpleGalleryActivity's pager listener: the counter shows the 1-based page of the total. */
class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ZoomSimpleGalleryActivity activity;

	GalleryPageChangeListener(ZoomSimpleGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.countView.setText(position + 1 + "  /  " + activity.imageUrls.size());
	}
}
