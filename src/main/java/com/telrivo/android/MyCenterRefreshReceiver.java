package com.telrivo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** MyCenterActivity's broadcasts: logout or FINISH closes it, REFRESH and PRE reload the works from the first page, NEXT loads the next page. */
public class MyCenterRefreshReceiver extends BroadcastReceiver {
	private final MyCenterActivity activity;

	public MyCenterRefreshReceiver(MyCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.android.telrivo.cancel_login".equals(action) || MyCenterActivity.FINISH.equals(action)) {
			activity.finish();
		} else if (MyCenterActivity.REFRESH.equals(action) || MyCenterActivity.PRE.equals(action)) {
			activity.onUpdate();
		} else if (MyCenterActivity.NEXT.equals(action)) {
			activity.nextPage();
		}
	}
}
