package com.telrivo.android.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/** "拍照": the camera writes head_photo.png at the root of external storage; request 2 reads it. */
public class CameraChooseListener implements DialogInterface.OnClickListener {
	private final PersonalInfoActivity activity;

	public CameraChooseListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isFromCamera = true;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PersonalInfoActivity.HEAD_PHOTO_NAME)));
		activity.startActivityForResult(intent, 2);
	}
}
