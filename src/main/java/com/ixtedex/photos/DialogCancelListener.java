package com.ixtedex.photos;

import android.content.DialogInterface;

/** Backing out of the upload dialog cancels the upload. */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final MakerImagePreviewActivity activity;

	public DialogCancelListener(MakerImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelClickListener.onClick(activity.cancelView);
	}
}
