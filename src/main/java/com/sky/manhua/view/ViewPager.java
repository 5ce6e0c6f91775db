package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TouchImageActivity's page strip: the support ViewPager.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
