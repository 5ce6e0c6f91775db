package com.torbevia.main;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/** Once the caption is laid out (its size known), centres it at the top or bottom of the picture. */
public class SectionHandler implements ViewTreeObserver.OnGlobalLayoutListener {
	private final TocaoMainActivity activity;
	private final TextView tv;

	public SectionHandler(TocaoMainActivity activity, TextView tv) {
		this.activity = activity;
		this.tv = tv;
	}

	@Override
	public void onGlobalLayout() {
		tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.setCenterView(tv, tv == activity.topCaptionView ? 0 : 1);
	}
}
