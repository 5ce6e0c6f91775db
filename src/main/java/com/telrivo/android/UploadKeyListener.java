package com.telrivo.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 选择上传方式时按返回：不再发布
 */
public class UploadKeyListener implements DialogInterface.OnKeyListener {
	private TouGaoActivity activity;

	public UploadKeyListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			activity.publishing = false;
		return false;
	}
}
