package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 确认删除已下载的视频
 */
public class FinishedDeleteConfirmListener implements DialogInterface.OnClickListener {
	private MovieFinishedStatusActivity activity;
	private int index;

	public FinishedDeleteConfirmListener(MovieFinishedStatusActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteFileAsync(index);
	}
}
