package com.telrivo.android.my;

import android.view.ViewTreeObserver;

/** NewMyProduction's first layout pass: loads the first page once, then stops listening. */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final NewMyProduction activity;

	public GlobalLayoutListener(NewMyProduction activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.loadRank(true, false);
	}
}
