package com.sky.manhua.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.telrivo.android.R;

/** At the end of a voice clip its row gets its idle background back. */
class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	private final CommonArticleAdapter.PlayRunnable runnable;

	PlayCompletionListener(CommonArticleAdapter.PlayRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		final View view = runnable.view;
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setBackgroundResource(R.drawable.record_item_bg_selector);
			}
		});
	}
}
