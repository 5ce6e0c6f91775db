package com.ixtedex.video;

import android.view.View;

/** Leaving the screen stops the video; the cover shows when it comes back. */
public class ResetVideoRunnable implements Runnable {
	private final VideoPreviewActivity activity;

	public ResetVideoRunnable(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.videoView.stopPlayback();
		activity.videoView.setVisibility(View.GONE);
	}
}
