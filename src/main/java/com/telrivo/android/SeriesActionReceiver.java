package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** SeriesInfoListActivity's broadcasts from the open episode: NEXT and PRE open the next or previous one, FINISH forgets it. */
public class SeriesActionReceiver extends BroadcastReceiver {
	private final SeriesInfoListActivity activity;

	public SeriesActionReceiver(SeriesInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (SeriesInfoListActivity.NEXT.equals(action)) activity.nextPopu();
		else if (SeriesInfoListActivity.PRE.equals(action)) activity.prePopu();
		else if (SeriesInfoListActivity.FINISH.equals(action)) activity.closePopu();
	}
}
