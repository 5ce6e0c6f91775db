package com.telrivo.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** FunsActivity's rows: a tap opens that user's center (the footer row does nothing). */
public class FunsItemClickListener implements AdapterView.OnItemClickListener {
	private final FunsActivity activity;

	public FunsItemClickListener(FunsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.funs.size()) return;
		Intent intent = new Intent(activity, OtherCenterActivity.class);
		intent.putExtra("id", activity.funs.get(position).getId());
		activity.startActivity(intent);
	}
}
