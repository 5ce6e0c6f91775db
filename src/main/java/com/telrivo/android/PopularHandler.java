package com.telrivo.android;

import android.os.Handler;

/** PopularActivity's handler; it is sent no messages. */
public class PopularHandler extends Handler {
	public PopularHandler(PopularActivity activity) {
	}
}
