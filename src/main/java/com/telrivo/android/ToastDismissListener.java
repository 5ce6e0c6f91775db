package com.telrivo.android;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.List;

/** MainTabHostActivity's check-in award toasts: when one closes, the next of the queue shows. */
public class ToastDismissListener implements DialogInterface.OnDismissListener {
	private final MainTabHostActivity activity;
	private final List<Dialog> queue;

	public ToastDismissListener(MainTabHostActivity activity, List<Dialog> queue) {
		this.activity = activity;
		this.queue = queue;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing()) activity.showToastQueue(queue);
	}
}
