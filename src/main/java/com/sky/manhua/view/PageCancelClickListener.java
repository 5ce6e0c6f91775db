package com.sky.manhua.view;

import android.view.View;

/** The page list's cancel button closes it. */
class PageCancelClickListener implements View.OnClickListener {
	private final TouchImageActivity.PageSelectDialog dialog;

	PageCancelClickListener(TouchImageActivity.PageSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
