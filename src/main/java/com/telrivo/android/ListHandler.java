package com.telrivo.android;

import android.os.Handler;
import android.os.Looper;

/** MoviesListActivity's main-thread handler (no message is sent to it). */
public class ListHandler extends Handler {
	public ListHandler(MoviesListActivity activity) {
		super(Looper.getMainLooper());
	}
}
