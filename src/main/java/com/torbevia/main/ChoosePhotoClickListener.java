package com.torbevia.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** The photo source dialog's album button: the picked photo comes back under request 8. */
public class ChoosePhotoClickListener implements View.OnClickListener {
	private final TemplateEditorActivity activity;

	public ChoosePhotoClickListener(TemplateEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.customSelDialog.dismiss();
		activity.cameraSelFlag_ = false;
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 8);
	}
}
