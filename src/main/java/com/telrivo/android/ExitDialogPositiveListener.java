package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 退出确认框的“取消”：留在页面
 */
public class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
	public ExitDialogPositiveListener(ShopActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
