package com.sky.manhua.tool;

/**
 * Why a SystemAudioPlayer could not start a clip: MediaPlayer's what and extra codes.
 */
public class BNPlayError {
	public final int what;
	public final int extra;

	public BNPlayError(int what, int extra) {
		this.what = what;
		this.extra = extra;
	}
}
