package com.telrivo.android.base;

import android.view.View;

/**
 * Custom OnClickListener: a tap on the tip closes it.
 */
class TabToastClickListener implements View.OnClickListener {
	final BaseTabActivity activity;
	final int tipType;

	TabToastClickListener(BaseTabActivity activity, int tipType) {
		this.activity = activity;
		this.tipType = tipType;
	}

	@Override
	public void onClick(View v) {
		new TabToastDismissRunnable(activity).run();
	}
}
