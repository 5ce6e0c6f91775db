package com.telrivo.android.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telrivo.android.OtherCenterActivity;

/** A friend or fan of FriendsFunsActivity: opens that user's page. */
public class FriendsItemClickListener implements AdapterView.OnItemClickListener {
	private final FriendsFunsActivity activity;

	public FriendsItemClickListener(FriendsFunsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.users.size()) return;
		Intent intent = new Intent(activity, OtherCenterActivity.class);
		intent.putExtra("id", activity.users.get(position).id);
		activity.startActivity(intent);
	}
}
