package com.telrivo.android;

import android.media.MediaPlayer;

/**
 * 视频准备好后开始播放
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
	private TougaoVideoPreViewActivity activity;

	public PreparedListener(TougaoVideoPreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.videoView.start();
	}
}
