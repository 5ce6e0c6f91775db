package com.telrivo.android;

import android.view.ViewTreeObserver;

/** ChannelDetailsActivity: once the pages are laid out, the header can be dragged to collapse. */
public class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final ChannelDetailsActivity activity;

	public HeaderLayoutListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.setAppBarDragEnabled(true);
	}
}
