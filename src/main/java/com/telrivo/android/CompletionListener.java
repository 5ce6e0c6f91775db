package com.telrivo.android;

import android.media.MediaPlayer;

/**
 * 预览播放完后从头再播
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
	private TougaoVideoPreViewActivity activity;

	public CompletionListener(TougaoVideoPreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.start();
	}
}
