package com.telrivo.android.my;

import android.support.v4.view.ViewPager;

/** PaperCreateActivity's pager: the friends or fans tab is marked selected for the page showing. */
public class PaperPageChangeListener implements ViewPager.OnPageChangeListener {
	private final PaperCreateActivity activity;

	public PaperPageChangeListener(PaperCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		activity.friendsText.setSelected(position == 0);
		activity.fansText.setSelected(position == 1);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
