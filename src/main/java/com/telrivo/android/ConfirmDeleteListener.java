package com.telrivo.android;

import android.content.DialogInterface;

import java.io.File;

/**
 * 确认删除：删除选中的收藏图片
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private AddSmiliesActivity activity;

	public ConfirmDeleteListener(AddSmiliesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (int i = activity.smiliesPaths.size() - 1; i >= 0; i--) {
			Boolean selected = activity.adapter.getIsSelected().get(i);
			if (selected != null && selected) {
				new File(activity.smiliesPaths.get(i)).delete();
				activity.smiliesPaths.remove(i);
			}
		}
		activity.adapter.getIsSelected().clear();
		for (int i = 0; i < activity.smiliesPaths.size(); i++)
			activity.adapter.getIsSelected().put(i, false);
		activity.adapter.notifyDataSetChanged();
	}
}
