package com.sky.manhua.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The main-thread handler of a HomeMainViewPullToRefresh; it holds the view weakly so that a
 * pending message does not keep a closed screen alive.
 */
class PullRefreshHandler extends Handler {
	final WeakReference<HomeMainViewPullToRefresh> viewRef;

	PullRefreshHandler(HomeMainViewPullToRefresh view) {
		super(Looper.getMainLooper());
		viewRef = new WeakReference<HomeMainViewPullToRefresh>(view);
	}
}
