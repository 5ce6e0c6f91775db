package com.sky.manhua.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** A pull-to-refresh layout whose spinner can be placed and that can start refreshing by itself. */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
	public AutoSwipeRefreshLayout(Context context) {
		super(context);
	}

	public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the spinner the given distance below the top and shows it. */
	public void setLocation(int offset) {
		setProgressViewOffset(false, 0, offset);
		setRefreshing(true);
	}
}
