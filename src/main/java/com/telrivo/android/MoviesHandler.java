package com.telrivo.android;

import android.os.Handler;
import android.os.Looper;

/** MoviesActivity's main-thread handler (no message is sent to it). */
public class MoviesHandler extends Handler {
	public MoviesHandler(MoviesActivity activity) {
		super(Looper.getMainLooper());
	}
}
