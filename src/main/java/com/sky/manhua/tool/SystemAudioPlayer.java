package com.sky.manhua.tool;

import android.media.MediaPlayer;

/**
 * Plays a voice clip from its url with the system MediaPlayer. With a plain completion listener
 * play prepares and starts at once (blocking, so it is called off the main thread); with a
 * BNPlayerStatusChangeListener it prepares in the background, reports each step, and the
 * listener calls start once the clip is ready. The list that made it calls release when it goes away.
 */
public class SystemAudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static volatile SystemAudioPlayer current;
	private final MediaPlayer player = new MediaPlayer();
	private MediaPlayer.OnCompletionListener completionListener;
	private BNPlayerStatusChangeListener statusListener;
	private volatile boolean playing;

	public SystemAudioPlayer() {
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
		statusListener = null;
	}

	public void setOnCompletionListener(BNPlayerStatusChangeListener listener) {
		statusListener = listener;
		completionListener = null;
	}

	public synchronized void play(String url) throws Exception {
		playing = false;
		player.reset();
		player.setDataSource(url);
		if (statusListener != null) {
			player.prepareAsync();
		} else {
			player.prepare();
			start();
		}
	}

	public synchronized void start() {
		player.start();
		playing = true;
		current = this;
		if (statusListener != null) {
			statusListener.playStarted();
			statusListener.playProcess();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (statusListener != null) {
			statusListener.playInitedSuccess();
			statusListener.playReady();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playing = false;
		if (completionListener != null) {
			completionListener.onCompletion(mp);
		}
		if (statusListener != null) {
			statusListener.playEnd();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playing = false;
		if (statusListener != null) {
			statusListener.playInitedFailed(new BNPlayError(what, extra));
		}
		return statusListener != null;
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Whether the player that started last is sounding now. */
	public static boolean isAnyPlaying() {
		SystemAudioPlayer last = current;
		return last != null && last.playing;
	}

	public synchronized void stop() {
		if (playing) {
			playing = false;
			player.stop();
		}
	}

	/** Frees the native player when its list goes away; this player plays nothing after. */
	public synchronized void release() {
		playing = false;
		player.release();
	}

	public int getCurrentPosition() {
		return playing ? player.getCurrentPosition() : 0;
	}

	public int getDuraition() {
		return playing ? player.getDuration() : 0;
	}
}
