package com.ixtedex.video;

import android.media.MediaPlayer;

/** The chosen video plays as soon as it is ready. */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final VideoPreviewActivity activity;

	public PreparedListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.videoView.start();
	}
}
