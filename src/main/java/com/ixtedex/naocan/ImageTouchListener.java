package com.ixtedex.naocan;

import android.view.MotionEvent;
import android.view.View;

/** Touching the picture outside the text fields ends editing: no field keeps focus, the keyboard goes. */
public class ImageTouchListener implements View.OnTouchListener {
	private final NaocanMakerActivity activity;

	public ImageTouchListener(NaocanMakerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focused = activity.getCurrentFocus();
			if (focused != null) {
				com.sky.manhua.tool.AppUtils.hideSoftInput(focused, activity);
				focused.clearFocus();
			}
			activity.editTextLayout.setVisibility(View.INVISIBLE);
			activity.findViewById(com.telrivo.android.R.id.rl_rootView).requestFocus();
		}
		return true;
	}
}
