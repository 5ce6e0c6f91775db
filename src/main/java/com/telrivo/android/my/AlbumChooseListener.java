package com.telrivo.android.my;

import android.content.DialogInterface;
import android.content.Intent;

/** "相册": picks a picture from the gallery; it comes back as request 1. */
public class AlbumChooseListener implements DialogInterface.OnClickListener {
	private final PersonalInfoActivity activity;

	public AlbumChooseListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
