package com.sky.manhua.view;

/**
 * Compares the scroll position with the one saved a delay ago: unchanged means the scroll
 * stopped, otherwise it saves the new position and checks again after the delay.
 */
class ScrollStopTask implements Runnable {
	private final MyHorizontalScrollView view;

	ScrollStopTask(MyHorizontalScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		int newScrollX = view.getScrollX();
		if (view.lastScrollX == newScrollX) {
			if (view.scrollStopListener != null) {
				view.scrollStopListener.onScrollStopped();
			}
		} else {
			view.lastScrollX = newScrollX;
			view.postDelayed(this, view.scrollStopDelay);
		}
	}
}
