package com.sky.manhua.tool;

import android.view.View;

/** The face panel's send button sends what the comment box holds. */
class SendButtonClickListener implements View.OnClickListener {
	private final NewRecordHelper.PagerTabFragment fragment;

	SendButtonClickListener(NewRecordHelper.PagerTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NewRecordHelper.sendCommContent();
	}
}
