package com.telrivo.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 吐槽图片来自相册（结果码 1）
 */
public class FactoryAlbumListener implements DialogInterface.OnClickListener {
	private FactoryActivity activity;

	public FactoryAlbumListener(FactoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}
}
