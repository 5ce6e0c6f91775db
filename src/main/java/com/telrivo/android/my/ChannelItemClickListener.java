package com.telrivo.android.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.entity.PeopleChannelEntity;

/** A channel of PeopleChannelActivity: opens its page (ChannelDetailsActivity, "channel_id"). */
public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	private final PeopleChannelActivity activity;

	public ChannelItemClickListener(PeopleChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof PeopleChannelEntity.ChannelsEntity)) return;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.telrivo.android.ChannelDetailsActivity");
		intent.putExtra("channel_id", ((PeopleChannelEntity.ChannelsEntity) item).id);
		intent.putExtra("channel_name", ((PeopleChannelEntity.ChannelsEntity) item).name);
		activity.startActivity(intent);
	}
}
