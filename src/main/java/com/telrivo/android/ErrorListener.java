package com.telrivo.android;

import android.media.MediaPlayer;

import com.sky.manhua.tool.AppUtils;

/**
 * 视频无法播放：提示并关闭预览
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {
	private TougaoVideoPreViewActivity activity;

	public ErrorListener(TougaoVideoPreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppUtils.showToast("视频无法播放");
		activity.finish();
		return true;
	}
}
