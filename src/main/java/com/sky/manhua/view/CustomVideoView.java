/*
 * A VideoView that tells an optional listener when playback starts or pauses, and on any touch
 * sends message 1 to an optional handler before VideoView's own touch handling.
 */
package com.sky.manhua.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	private PlayPauseListener playPauseListener;  
	private Handler showHideHandler;

	public CustomVideoView(Context context) {
		super(context);
	}
	
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPlayPauseListener(PlayPauseListener listener) {
		this.playPauseListener = listener;
	}
	
	public void setShowHideHandler(Handler handler) {
		this.showHideHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (showHideHandler != null) {
			// Sent for every touch event, down, move and up alike.
			showHideHandler.sendEmptyMessage(1);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void pause() {
		super.pause();
		// The listener runs after super.pause, so playback is already paused when it is told.
		if (playPauseListener != null) {
			playPauseListener.onPause();
		}
	}
	
	@Override
	public void start() {
		super.start();
		// The listener runs after super.start, so playback has already been started when it is
		// told.
		if (playPauseListener != null) {
			playPauseListener.onPlay();
		}
	}
	
	public interface PlayPauseListener {
		public void onPlay();
		public void onPause();
	}
}
