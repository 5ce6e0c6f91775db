package com.telrivo.android;

import android.app.Activity;
import android.view.View;

/** A click on the background of the account screens hides the soft keyboard. */
public class BackgroundClickListener implements View.OnClickListener {
	private final BgTouchListener hider;

	public BackgroundClickListener(Activity activity) {
		hider = new BgTouchListener(activity);
	}

	@Override
	public void onClick(View v) {
		hider.onTouch(v, null);
	}
}
