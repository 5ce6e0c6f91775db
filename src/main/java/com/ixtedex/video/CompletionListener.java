package com.ixtedex.video;

import android.media.MediaPlayer;
import android.view.View;

/** At the end of the video its cover shows again. */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
	private final VideoPreviewActivity activity;

	public CompletionListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.setVisibility(View.GONE);
	}
}
