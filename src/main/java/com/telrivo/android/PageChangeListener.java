package com.telrivo.android;

import android.support.v4.view.ViewPager;

/**
 * 表情商店翻页：选中对应的标签（热门、最新、推荐）
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
	private DownloadSmiliesActivity activity;

	public PageChangeListener(DownloadSmiliesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndex = position;
		activity.hotTv.setSelected(position == 0);
		activity.newsTv.setSelected(position == 1);
		activity.recommendTv.setSelected(position == 2);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
