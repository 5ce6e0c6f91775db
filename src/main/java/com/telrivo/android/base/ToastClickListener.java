package com.telrivo.android.base;

import android.view.View;

/**
 * Custom OnClickListener: a tap on the tip closes it.
 */
class ToastClickListener implements View.OnClickListener {
	final BaseFragmentActivity activity;
	final int tipType;

	ToastClickListener(BaseFragmentActivity activity, int tipType) {
		this.activity = activity;
		this.tipType = tipType;
	}

	@Override
	public void onClick(View v) {
		new ToastDismissRunnable(activity).run();
	}
}
