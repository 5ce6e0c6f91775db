package com.ixtedex.tocao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Follows the waterfall after the finger lifts: while it still scrolls the check comes again
 * shortly; once it stops, the pictures in view are shown and at the bottom the next page is asked for.
 */
public class ScrollHandler extends Handler {
	private final MyScrollView view;
	private int lastScrollY = -1;

	public ScrollHandler(MyScrollView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int scrollY = view.getScrollY();
		if (scrollY != lastScrollY) {
			lastScrollY = scrollY;
			Message again = obtainMessage();
			again.obj = msg.obj;
			sendMessageDelayed(again, 5);
			return;
		}
		if (view.getChildCount() > 0 && view.getChildAt(0).getHeight() <= scrollY + view.getHeight()
				&& view.getOnScrollListener() != null) {
			view.getOnScrollListener().onLoadMoreImages();
		}
		view.checkVisibility();
	}
}
