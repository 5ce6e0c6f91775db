package com.telrivo.android.base;

/**
 * Custom Runnable: removes the tip popup that showView put up.
 */
class ToastDismissRunnable implements Runnable {
	final BaseFragmentActivity activity;

	ToastDismissRunnable(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.toastPopup != null && activity.toastPopup.isShowing()) {
			activity.toastPopup.dismiss();
		}
	}
}
