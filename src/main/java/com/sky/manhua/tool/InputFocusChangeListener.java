package com.sky.manhua.tool;

import android.view.View;

/** Focus on the comment box switches the bar to keyboard mode. */
class InputFocusChangeListener implements View.OnFocusChangeListener {
	private final NewRecordHelper helper;

	InputFocusChangeListener(NewRecordHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			helper.changeToKeybored();
		}
	}
}
