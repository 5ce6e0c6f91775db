package com.sky.manhua.view;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator shows a visual indicator of the views of a ViewPager and
 * the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager, starting at the given position.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set the current page.
	 */
	public void setCurrentItem(int item);

	/**
	 * Set a page change listener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that its data has changed.
	 */
	public void notifyDataSetChanged();
}
