package com.telrivo.android;

import android.view.View;

/**
 * 点击图片格子：切换勾选
 */
public class SmileyItemClickListener implements View.OnClickListener {
	private AddSmiliesActivity.SmiliesViewHolder holder;

	public SmileyItemClickListener(AddSmiliesActivity.SmiliesAdapter adapter, AddSmiliesActivity.SmiliesViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.checkBox.toggle();
	}
}
