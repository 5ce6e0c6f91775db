package com.ixtedex.lormeza;

import com.ixtedex.lormeza.upload.ZipUploadTask;

/** Shows the share's progress in the upload dialog. */
public class UploadProgressCallback implements ZipUploadTask.ProgressCallback {
	private final BmMakerEnjoyUploadActivity activity;

	public UploadProgressCallback(BmMakerEnjoyUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int percent) {
		activity.progressMsgView.setText("正在上传表情 " + percent + "%");
	}
}
