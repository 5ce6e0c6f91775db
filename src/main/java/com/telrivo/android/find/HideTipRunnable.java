package com.telrivo.android.find;

import android.view.View;

/** Hides the ranking's "no network" tip after its time. */
public class HideTipRunnable implements Runnable {
	private final RankingFragmentActivity activity;

	public HideTipRunnable(RankingFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cacheTip.setVisibility(View.GONE);
	}
}
