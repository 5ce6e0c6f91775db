package com.telrivo.android.my;

import android.support.v4.view.ViewPager;

/** OfflineDownloadActivity's pager: the video or books tab is marked for the page showing. */
public class OfflinePageChangeListener implements ViewPager.OnPageChangeListener {
	private final OfflineDownloadActivity activity;

	public OfflinePageChangeListener(OfflineDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.mCurrentType = position;
		activity.videoText.setSelected(position == OfflineDownloadActivity.OFFLINE_VIDEO);
		activity.booksText.setSelected(position == OfflineDownloadActivity.OFFLINE_BOOK);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
