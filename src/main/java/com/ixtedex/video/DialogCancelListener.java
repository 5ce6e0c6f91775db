package com.ixtedex.video;

import android.content.DialogInterface;

/** Backing out of the upload dialog cancels the upload. */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final VideoPreviewActivity activity;

	public DialogCancelListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelClickListener.onClick(activity.cancelView);
	}
}
