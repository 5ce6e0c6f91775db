package com.telrivo.android;

import java.util.TimerTask;

/** MainTabHostActivity: two seconds after the first back press, a back press asks again instead of closing. */
public class ExitResetTask extends TimerTask {
	private final MainTabHostActivity activity;

	public ExitResetTask(MainTabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
