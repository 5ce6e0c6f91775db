package com.telrivo.android;

import android.content.DialogInterface;

/**
 * 取消退出：继续编辑
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	public ExitCancelListener(TouGaoActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
