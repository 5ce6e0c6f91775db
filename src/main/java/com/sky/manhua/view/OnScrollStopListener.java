package com.sky.manhua.view;

/**
 * Told by MyHorizontalScrollView when its scroll position has stayed put for one check delay.
 */
public interface OnScrollStopListener {
	void onScrollStopped();
}
