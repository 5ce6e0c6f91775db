package com.sky.manhua.tool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.telrivo.android.ArticleDetailActivity;

import java.io.File;

/**
 * "拍照": the camera writes to the custom face file, which the activity looks for on
 * REQUEST_CODE_IMAGE_CAMERA.
 */
class CameraPickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	CameraPickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		File file = new File(NewRecordHelper.customFacePath());
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, ArticleDetailActivity.REQUEST_CODE_IMAGE_CAMERA);
	}
}
