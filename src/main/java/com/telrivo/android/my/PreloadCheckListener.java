package com.telrivo.android.my;

import android.widget.CompoundButton;

import com.telrivo.android.ApplicationContext;

/** Stores the preload switch as "preLoad", which the screen restores on its next start. */
public class PreloadCheckListener implements CompoundButton.OnCheckedChangeListener {
	public PreloadCheckListener(MySetActivity<?> activity) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ApplicationContext.sharepre.edit().putBoolean("preLoad", isChecked).commit();
	}
}
