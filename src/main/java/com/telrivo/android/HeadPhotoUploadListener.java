package com.telrivo.android;

import android.graphics.Bitmap;

import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.tool.AppUtils;

/** MyCenterActivity's head-photo upload: closes the loading dialog; on success shows the new photo in the header. */
public class HeadPhotoUploadListener implements ImageUploadTask.UploadListener {
	private final MyCenterActivity activity;
	private final Bitmap photo;

	public HeadPhotoUploadListener(MyCenterActivity activity, Bitmap photo) {
		this.activity = activity;
		this.photo = photo;
	}

	@Override
	public void onUploadFinished(boolean success, String result, String error) {
		if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
		if (success) {
			activity.articleAdapter.setHeadPhoto(photo);
			AppUtils.showToast("头像上传成功");
		} else {
			AppUtils.showToast("头像上传失败");
		}
	}
}
