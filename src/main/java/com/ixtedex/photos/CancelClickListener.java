package com.ixtedex.photos;

import android.view.View;

/** Cancelling stops the pending and running upload and closes the dialog. */
public class CancelClickListener implements View.OnClickListener {
	private final MakerImagePreviewActivity activity;

	public CancelClickListener(MakerImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handler.removeMessages(0);
		if (activity.uploadTask != null) {
			activity.uploadTask.cancel(true);
		}
		activity.uploadRequest = null;
		activity.publishDialog.dismiss();
	}
}
