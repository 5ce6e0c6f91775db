package com.sky.manhua.tool;

import android.view.View;

/** The first cell of the face grid offers a picture from the album or the camera. */
class PickImageClickListener implements View.OnClickListener {
	private final NewRecordHelper.BiaoqingGridAdapter adapter;

	PickImageClickListener(NewRecordHelper.BiaoqingGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		NewRecordHelper.ShowPickDialog(adapter.activity);
	}
}
