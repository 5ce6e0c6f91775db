package com.telrivo.android;

import android.app.Activity;

/** A touch on the background of the account screens hides the soft keyboard. */
public class BackgroundTouchListener extends BgTouchListener {
	public BackgroundTouchListener(Activity activity) {
		super(activity);
	}
}
