package com.telrivo.android.my;

import android.view.ViewTreeObserver;

/** FriendsFunsActivity's first layout pass: loads the first page once, then stops listening. */
public class FriendsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final FriendsFunsActivity activity;

	public FriendsLayoutListener(FriendsFunsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.loadData(true, false, false);
	}
}
