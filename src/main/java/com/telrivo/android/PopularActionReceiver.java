package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** PopularActivity's paging actions: NEXT loads the next page, FINISH closes the screen. */
public class PopularActionReceiver extends BroadcastReceiver {
	private final PopularActivity activity;

	public PopularActionReceiver(PopularActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PopularActivity.NEXT.equals(intent.getAction())) {
			activity.nextPage();
		} else if (PopularActivity.FINISH.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
