package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 退出确认框的“确定”：关闭小店页面
 */
public class ExitDialogNegativeListener implements DialogInterface.OnClickListener {
	private ShopActivity activity;

	public ExitDialogNegativeListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
