package com.ixtedex.lormeza;

import android.graphics.Color;
import android.view.View;

import com.ixtedex.lormeza.upload.ZipUploadTask;

/** Shows how the share ended; publish can be pressed again after a failure. */
public class UploadResultCallback implements ZipUploadTask.ResultCallback {
	private final BmMakerEnjoyUploadActivity activity;
	private final View publishView;

	public UploadResultCallback(BmMakerEnjoyUploadActivity activity, View publishView) {
		this.activity = activity;
		this.publishView = publishView;
	}

	@Override
	public void onResult(boolean success, String message) {
		activity.progressBar.setVisibility(View.GONE);
		activity.progressMsgView.setText(message);
		activity.progressMsgView.setTextColor(success ? Color.parseColor("#ff8800") : Color.parseColor("#404040"));
		activity.uploadDialog.setCanceledOnTouchOutside(true);
		if (!success) {
			publishView.setClickable(true);
		}
	}
}
