package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 确认退出：丢弃编辑的内容
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	private TouGaoActivity activity;

	public ExitConfirmListener(TouGaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
