package com.sky.manhua.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sky.manhua.tool.SystemAudioPlayer;

import java.util.TimerTask;

/**
 * Runs every 500 ms while a voice clip loads: once the clip sounds, the row's loading animation
 * is stopped and the task ends.
 */
class PlayProgressTask extends TimerTask {
	private final CommonArticleAdapter.PlayRunnable runnable;

	PlayProgressTask(CommonArticleAdapter.PlayRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		if (!SystemAudioPlayer.isAnyPlaying()) {
			return;
		}
		final View view = runnable.view;
		view.post(new Runnable() {
			@Override
			public void run() {
				Drawable background = view.getBackground();
				if (background instanceof AnimationDrawable) {
					((AnimationDrawable) background).stop();
				}
			}
		});
		cancel();
	}
}
