package com.telrivo.android.my;

import android.view.ViewTreeObserver;

/** BlackUserActivity's first layout pass: loads the first page once, then stops listening. */
public class ListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final BlackUserActivity activity;

	public ListLayoutListener(BlackUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.loadUsers(true, false, false);
	}
}
