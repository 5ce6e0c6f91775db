/*
 * Snaps a padded HorizontalScrollView back to its start or end when a scroll ends near either
 * edge. On the first global layout it removes itself, turns over-scroll off, and installs a touch
 * listener and a scroll-changed listener. Those listeners share its touching flag and scrollCheck
 * runnable, and the runnable calls scrollToStart or scrollToEnd.
 */
package com.telrivo.android.module.recommend.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

final class ElasticScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HorizontalScrollView scrollView;
	final int padding;
	final int paddingTop;
	final int paddingBottom;
	/**
	 * Set by ElasticTouchListener while a finger is down, which stops ElasticScrollRunnable and
	 * ScrollChangedListener from snapping.
	 */
	boolean touching;
	/**
	 * One instance is used everywhere, so removeCallbacks in ScrollChangedListener can cancel a
	 * pending check.
	 */
	final Runnable scrollCheck;

	ElasticScrollListener(HorizontalScrollView scrollView, int padding, int paddingTop, int paddingBottom) {
		this.scrollView = scrollView;
		this.padding = padding;
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		touching = false;
		scrollCheck = new ElasticScrollRunnable(this);
	}

	@SuppressLint("NewApi")
	private void enableOverScroll() {
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	final void scrollToStart() {
		// With padding 100 and a top offset of 10, this scrolls to x = 90.
		scrollView.smoothScrollTo(padding - paddingTop, scrollView.getScrollY());
	}

	final void scrollToEnd() {
		scrollView.smoothScrollTo(scrollView.getChildAt(0).getRight() - scrollView.getMeasuredWidth() - padding + paddingBottom, scrollView.getScrollY());
	}

	@Override
	public void onGlobalLayout() {
		//noinspection deprecation
		scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			enableOverScroll();
		}
		scrollView.setOnTouchListener(new ElasticTouchListener(this));
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this));

		// The first check waits 300 ms for layout to settle.
		scrollView.postDelayed(scrollCheck, 300);
	}
}
