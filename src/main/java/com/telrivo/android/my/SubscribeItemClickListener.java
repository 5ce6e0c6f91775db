package com.telrivo.android.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.entity.SubscribeChannel;

/** A subscribed channel of PeopleSubscribeActivity: opens its page (ChannelDetailsActivity, "channel_id"). */
public class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
	private final PeopleSubscribeActivity activity;

	public SubscribeItemClickListener(PeopleSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof SubscribeChannel)) return;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.telrivo.android.ChannelDetailsActivity");
		intent.putExtra("channel_id", ((SubscribeChannel) item).id);
		intent.putExtra("channel_name", ((SubscribeChannel) item).name);
		activity.startActivity(intent);
	}
}
