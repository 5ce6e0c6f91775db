package com.sky.manhua.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** A row of the page list turns TouchImageActivity to that page and closes the list. */
class PageItemClickListener implements View.OnClickListener {
	private final TouchImageActivity.PageListAdapter adapter;
	private final int position;

	PageItemClickListener(TouchImageActivity.PageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		while (!(context instanceof TouchImageActivity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof TouchImageActivity) {
			TouchImageActivity activity = (TouchImageActivity) context;
			activity.currentIndex = position;
			activity.viewPager.setCurrentItem(position);
			if (activity.pageSelectDialog != null) {
				activity.pageSelectDialog.dismiss();
			}
		}
	}
}
