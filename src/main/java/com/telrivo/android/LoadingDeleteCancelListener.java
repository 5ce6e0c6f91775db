package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 取消删除：关闭对话框
 */
public class LoadingDeleteCancelListener implements DialogInterface.OnClickListener {
	public LoadingDeleteCancelListener(MovieLoadingStatusActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
