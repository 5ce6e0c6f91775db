package com.telrivo.android;

/** ArticleDetailActivity: once the keyboard is up, where the tapped reply button stands is kept, for the list to scroll back to it. */
public class HideSoftInputRunnable implements Runnable {
	private final ArticleDetailActivity activity;

	public HideSoftInputRunnable(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.commentAdapter != null && activity.commentAdapter.lastBtn != null)
			activity.commentAdapter.lastBtn.getLocationInWindow(activity.lastLocation);
	}
}
