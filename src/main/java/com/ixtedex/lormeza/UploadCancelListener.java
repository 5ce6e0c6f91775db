package com.ixtedex.lormeza;

import android.content.DialogInterface;

/** Backing out of the upload dialog cancels the share. */
public class UploadCancelListener implements DialogInterface.OnCancelListener {
	private final BmMakerEnjoyUploadActivity activity;

	public UploadCancelListener(BmMakerEnjoyUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelUpload();
	}
}
