package com.telrivo.android;

import android.app.Activity;

/** A click on the background of the account screens hides the soft keyboard. */
public class BackgroundClickListener extends BgClickListener {
	public BackgroundClickListener(Activity activity) {
		super(activity);
	}
}
