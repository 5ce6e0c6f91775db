package com.telrivo.android;

/** MessageActivity.setClickByPush: opens the entry a push named (clickId), as a tap on it does. */
public class DelayedClickRunnable implements Runnable {
	private final MessageActivity activity;

	public DelayedClickRunnable(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.clickId != -1 && !activity.isFinishing()) activity.onClick(activity.findViewById(activity.clickId));
	}
}
