package com.telrivo.android;

import android.support.design.widget.AppBarLayout;

/** The channel and home screens: as the header collapses (offset toward maxRange) the status bar and top bar fade in. */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
	private final ChannelDetailsActivity activity;
	private final HomeContentTablayoutActivity home;
	private final float maxRange;

	public AppBarOffsetListener(ChannelDetailsActivity activity, float maxRange) {
		this.activity = activity;
		this.home = null;
		this.maxRange = maxRange;
	}

	public AppBarOffsetListener(HomeContentTablayoutActivity home, float maxRange) {
		this.activity = null;
		this.home = home;
		this.maxRange = maxRange;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		float alpha = maxRange == 0 ? 0 : Math.max(0, Math.min(1, verticalOffset / maxRange));
		if (home != null) {
			home.statusBarAlpha = alpha;
			home.systemBarTint.setStatusBarAlpha(alpha);
			return;
		}
		activity.scrollOffset = verticalOffset;
		activity.statusBarAlpha = alpha;
		activity.statusBarHelper.setStatusBarAlpha(alpha);
		if (activity.headerTopBg != null) activity.headerTopBg.setAlpha(alpha);
		if (activity.headerTopShadow != null) activity.headerTopShadow.setAlpha(1 - alpha);
	}
}
