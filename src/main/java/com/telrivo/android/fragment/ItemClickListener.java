package com.telrivo.android.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * SearchChannelFragment's rows. SubscribeChannel carries no channel id in this version, so a row
 * has no channel page to open and the tap changes nothing.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchChannelFragment fragment;

	public ItemClickListener(SearchChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
