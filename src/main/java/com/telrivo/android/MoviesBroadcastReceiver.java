package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** MoviesActivity's PRE, NEXT and FINISH broadcasts: NEXT loads the next page; the earlier pages stay in the list. */
public class MoviesBroadcastReceiver extends BroadcastReceiver {
	private final MoviesActivity activity;

	public MoviesBroadcastReceiver(MoviesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MoviesActivity.NEXT.equals(intent.getAction())) activity.nextPage();
	}
}
