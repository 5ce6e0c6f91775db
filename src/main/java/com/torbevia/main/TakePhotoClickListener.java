package com.torbevia.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/** The photo source dialog's camera button: the camera's photo comes back under request 7. */
public class TakePhotoClickListener implements View.OnClickListener {
	private final TemplateEditorActivity activity;

	public TakePhotoClickListener(TemplateEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.customSelDialog.dismiss();
		activity.cameraSelFlag_ = true;
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 7);
	}
}
