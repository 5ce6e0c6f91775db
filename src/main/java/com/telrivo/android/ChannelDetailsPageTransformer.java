package com.telrivo.android;

import android.support.v4.view.ViewPager;
import android.view.View;

/** ChannelDetailsActivity's two article pages: the page being left fades as it slides. */
public class ChannelDetailsPageTransformer implements ViewPager.PageTransformer {
	public ChannelDetailsPageTransformer(ChannelDetailsActivity activity) {
	}

	@Override
	public void transformPage(View page, float position) {
		page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
	}
}
