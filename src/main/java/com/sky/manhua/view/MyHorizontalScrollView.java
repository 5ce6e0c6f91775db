/*
 * Horizontal scroll view that, when startScrollerTask is called, records the current horizontal
 * offset, posts scrollStopTask after scrollStopDelay milliseconds, and recomputes contentWidth
 * from its children's widths.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	OnScrollStopListener scrollStopListener;
	int scrollStopDelay = 100;
	int lastScrollX;
	int contentWidth=0;
	Runnable scrollStopTask = new ScrollStopTask(this);

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sums the current widths of the direct children; before the first layout pass these widths
	 * are zero, so contentWidth is zero too.
	 */
	private void computeContentWidth() {
		contentWidth=0;
		for(int m=0;m<getChildCount();m++){
			contentWidth+=getChildAt(m).getWidth();
		}
	}

	public void setOnScrollStopListner(OnScrollStopListener listener) {
		scrollStopListener = listener;
	}

	public void startScrollerTask() {
		lastScrollX = getScrollX();
		postDelayed(scrollStopTask, scrollStopDelay);
		computeContentWidth();
	}
}
