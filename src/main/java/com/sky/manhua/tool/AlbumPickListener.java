package com.sky.manhua.tool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.telrivo.android.ArticleDetailActivity;

/** "相册": picks a picture from the gallery; the activity gets it as REQUEST_CODE_IMAGE_PICK. */
class AlbumPickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	AlbumPickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, ArticleDetailActivity.REQUEST_CODE_IMAGE_PICK);
	}
}
