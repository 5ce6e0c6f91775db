package com.telrivo.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sky.manhua.entity.SubscribeChannel;

/** SearchChannelFragment's rows: a channel opens its page (ChannelDetailsActivity, "channel_id"). */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchChannelFragment fragment;

	public ItemClickListener(SearchChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof SubscribeChannel)) return;
		view.getContext().startActivity(new Intent().setClassName(view.getContext(), "com.telrivo.android.ChannelDetailsActivity")
				.putExtra("channel_id", ((SubscribeChannel) item).id));
	}
}
