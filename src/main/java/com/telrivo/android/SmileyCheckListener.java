package com.telrivo.android;

import android.widget.CompoundButton;

/**
 * 勾选一张图片；选封面时只能选一张
 */
public class SmileyCheckListener implements CompoundButton.OnCheckedChangeListener {
	private AddSmiliesActivity.SmiliesAdapter adapter;
	private int position;

	public SmileyCheckListener(AddSmiliesActivity.SmiliesAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AddSmiliesActivity activity = (AddSmiliesActivity) buttonView.getContext();
		if (isChecked && "enjoy_avatar".equals(activity.source)) {
			for (Integer key : adapter.getIsSelected().keySet())
				adapter.getIsSelected().put(key, false);
			adapter.getIsSelected().put(position, true);
			adapter.notifyDataSetChanged();
		} else {
			adapter.getIsSelected().put(position, isChecked);
		}
	}
}
