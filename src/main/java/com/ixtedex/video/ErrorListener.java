package com.ixtedex.video;

import android.media.MediaPlayer;
import android.view.View;

import com.sky.manhua.tool.AppUtils;

/** A video that cannot play leaves its cover showing. */
public class ErrorListener implements MediaPlayer.OnErrorListener {
	private final VideoPreviewActivity activity;

	public ErrorListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.videoView.setVisibility(View.GONE);
		AppUtils.showToast("视频无法播放");
		return true;
	}
}
