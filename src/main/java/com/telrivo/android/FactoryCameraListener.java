package com.telrivo.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 吐槽图片来自拍照，照片存到 getPhotoPath()（结果码 2）
 */
public class FactoryCameraListener implements DialogInterface.OnClickListener {
	private FactoryActivity activity;

	public FactoryCameraListener(FactoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File photo = new File(activity.getPhotoPath());
		photo.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		activity.startActivityForResult(intent, 2);
	}
}
