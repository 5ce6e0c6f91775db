package com.ixtedex.lormeza;

import android.view.View;

/** Tapping a smiley picks or unpicks it. */
public class PreviewClickListener implements View.OnClickListener {
	private final BmMakerEnjoyUploadActivity.FileAdapter adapter;
	private final BmMakerEnjoyUploadActivity.ItemViewHolder holder;

	public PreviewClickListener(BmMakerEnjoyUploadActivity.FileAdapter adapter, BmMakerEnjoyUploadActivity.ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.cbItem.setChecked(!holder.cbItem.isChecked());
	}
}
