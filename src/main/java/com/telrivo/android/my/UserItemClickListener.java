package com.telrivo.android.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.entity.BlackUsers;

/** A row of BlackUserActivity: opens that user's page (OtherCenterActivity, "id"). */
public class UserItemClickListener implements AdapterView.OnItemClickListener {
	private final BlackUserActivity activity;

	public UserItemClickListener(BlackUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.userList.size()) return;
		BlackUsers.BlackUserItem user = activity.userList.get(position);
		Intent intent = new Intent();
		intent.setClassName(activity, "com.telrivo.android.OtherCenterActivity");
		intent.putExtra("id", user.id);
		activity.startActivity(intent);
	}
}
