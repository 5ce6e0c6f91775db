package com.sky.manhua.tool;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the outer face pager, which holds a single tab: nothing follows them.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final NewRecordHelper helper;

	TabPageChangeListener(NewRecordHelper helper) {
		this.helper = helper;
	}
}
