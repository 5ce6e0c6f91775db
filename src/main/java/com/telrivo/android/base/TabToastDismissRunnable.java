package com.telrivo.android.base;

/**
 * Custom Runnable: removes the tip popup that BaseTabActivity.showView put up.
 */
class TabToastDismissRunnable implements Runnable {
	final BaseTabActivity activity;

	TabToastDismissRunnable(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.toastPopup != null && activity.toastPopup.isShowing()) {
			activity.toastPopup.dismiss();
		}
	}
}
