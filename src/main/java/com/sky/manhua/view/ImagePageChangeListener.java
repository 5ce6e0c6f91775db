package com.sky.manhua.view;

/**
 * Turning a page of TouchImageActivity makes it the current one: the page number and the
 * previous / next arrows follow.
 */
class ImagePageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	private final TouchImageActivity activity;

	ImagePageChangeListener(TouchImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		activity.updatePageText();
		activity.updateArrowState();
	}
}
