package com.ixtedex.video;

import android.view.View;

/** Cancelling the upload stops the pending and running upload and closes the dialog. */
public class CancelClickListener implements View.OnClickListener {
	private final VideoPreviewActivity activity;

	public CancelClickListener(VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uploadHandler.removeMessages(0);
		if (activity.uploadTask != null) {
			activity.uploadTask.cancel(true);
		}
		com.telrivo.android.upaiyun.UpaiyunClient.client.cancelAllRequests(true);
		activity.publishDialog.dismiss();
	}
}
