package com.telrivo.android;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 添加图片格子：从相册选一张图片
 */
public class AddPictureClickListener implements View.OnClickListener {
	public AddPictureClickListener(AddSmiliesActivity.SmiliesAdapter adapter) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		((Activity) v.getContext()).startActivityForResult(intent, AddSmiliesActivity.REQUEST_CODE_IMAGE_PICK);
	}
}
