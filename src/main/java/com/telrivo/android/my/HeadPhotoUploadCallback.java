package com.telrivo.android.my;

import android.content.Intent;
import android.graphics.Bitmap;

import com.sky.manhua.maker.task.ImageUploadTask;
import com.sky.manhua.tool.AppUtils;

/** The end of the avatar upload: the new picture shows and the other screens are told. */
public class HeadPhotoUploadCallback implements ImageUploadTask.UploadListener {
	private final PersonalInfoActivity activity;
	private final Bitmap bitmap;

	public HeadPhotoUploadCallback(PersonalInfoActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onUploadFinished(boolean success, String result, String error) {
		activity.avatarDialog.dismiss();
		if (success) {
			activity.headImage.setImageBitmap(bitmap);
			activity.sendBroadcast(new Intent(PersonalInfoActivity.CHANGE_AVATAR_INTENT));
			AppUtils.showToast("修改成功");
		} else {
			AppUtils.showNetFailureToast();
		}
	}
}
