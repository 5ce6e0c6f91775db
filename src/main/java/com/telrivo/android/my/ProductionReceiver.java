package com.telrivo.android.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A friend added or deleted elsewhere: NewMyProduction redraws its works' authors. */
public class ProductionReceiver extends BroadcastReceiver {
	private final NewMyProduction activity;

	public ProductionReceiver(NewMyProduction activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.adapter != null) activity.adapter.notifyDataSetChanged();
	}
}
