package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view that gives a little at its ends instead of stopping dead. */
public class DampHorizontalScrollView extends HorizontalScrollView {
	public DampHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX / 2, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				getWidth() / 10, maxOverScrollY, isTouchEvent);
	}
}
