package com.ixtedex.photos.ui;

import android.view.View;

/** A tap on a picture of the wall selects it (up to ten, numbered in tap order) or, when selected, drops it. */
public class PhotoClickListener implements View.OnClickListener {
	private final int position;
	private final String path;

	public PhotoClickListener(PhotoWallActivity.PhotoWallAdapter adapter, int position, String path) {
		this.position = position;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		PhotoWallActivity activity = (PhotoWallActivity) v.getContext();
		if (activity.selection.isContained(position)) {
			activity.selection.removeSelect(position);
		} else {
			activity.selection.addNewSelect(new PhotoWallActivity.PhotoInfo(path), position);
		}
		activity.publishButton.setEnabled(activity.selection.getSize() > 0);
	}
}
