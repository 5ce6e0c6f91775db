/*
 * Snaps the scroll view to its start or end when the user is not touching it and the scroll sits
 * within one padding of that edge.
 */
package com.telrivo.android.module.recommend.widget;

class ElasticScrollRunnable implements Runnable {
	final ElasticScrollListener owner;

	ElasticScrollRunnable(ElasticScrollListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		int scrollX = owner.scrollView.getScrollX();
		// How far the content can still scroll to the right.
		int totalScrollWidth = owner.scrollView.getChildAt(0).getRight() - scrollX - owner.scrollView.getMeasuredWidth();
		if (scrollX <= owner.padding && !owner.touching) {
			owner.scrollToStart();

		} else if (totalScrollWidth <= owner.padding && !owner.touching) {
			owner.scrollToEnd();
		}
	}
}
