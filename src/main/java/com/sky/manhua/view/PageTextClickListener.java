package com.sky.manhua.view;

import android.view.View;

/** The page number of TouchImageActivity opens the page list. */
class PageTextClickListener implements View.OnClickListener {
	private final TouchImageActivity activity;

	PageTextClickListener(TouchImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPageSelectDialog();
	}
}
