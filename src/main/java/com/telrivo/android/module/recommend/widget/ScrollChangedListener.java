/*
 * Restarts a 100 ms snap check on every scroll change while nothing is touching the view.
 */
package com.telrivo.android.module.recommend.widget;

import android.view.ViewTreeObserver;

class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
	final ElasticScrollListener owner;

	ScrollChangedListener(ElasticScrollListener listener) {
		owner = listener;
	}

	@Override
	public void onScrollChanged() {
		if (!owner.touching && owner.scrollView != null && owner.scrollView.getHandler() != null) {
			// Removing the pending check first means only the last scroll event in a burst
			// triggers a snap.
			owner.scrollView.getHandler().removeCallbacks(owner.scrollCheck);
			owner.scrollView.postDelayed(owner.scrollCheck, 100);
		}
	}
}
