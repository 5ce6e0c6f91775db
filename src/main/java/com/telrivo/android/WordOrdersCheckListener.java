package com.telrivo.android;

import android.view.View;
import android.widget.CompoundButton;

/** ChannelDetailsActivity's series switch: checked shows the channel's series over its articles. */
public class WordOrdersCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final ChannelDetailsActivity activity;

	public WordOrdersCheckListener(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.seriesListLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		activity.setAppBarDragEnabled(!isChecked);
		if (isChecked && activity.seriesList.isEmpty()) {
			activity.loadBar.setVisibility(View.VISIBLE);
			activity.loadSeriesList(true);
		}
	}
}
