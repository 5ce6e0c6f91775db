package com.ixtedex.lormeza;

import android.widget.CompoundButton;

/** Keeps the adapter's picked paths in step with the checkboxes: an unpicked position holds null. */
public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final BmMakerEnjoyUploadActivity.FileAdapter adapter;
	private final int position;

	public CheckChangeListener(BmMakerEnjoyUploadActivity.FileAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checkedPaths.set(position, isChecked ? adapter.paths.get(position) : null);
	}
}
