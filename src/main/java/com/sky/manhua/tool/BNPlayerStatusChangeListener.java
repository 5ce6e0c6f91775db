package com.sky.manhua.tool;

/**
 * The steps of a SystemAudioPlayer clip, in order: initialised (or failed), ready (the listener
 * calls start), started, playing, paused, ended.
 */
public interface BNPlayerStatusChangeListener {
	void playInitedSuccess();

	void playInitedFailed(BNPlayError error);

	void playReady();

	void playStarted();

	void playProcess();

	void playPause();

	void playEnd();
}
