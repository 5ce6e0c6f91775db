package com.telrivo.android.my;

import android.content.DialogInterface;

/** Keeps the user signed in. */
public class LogoutCancelListener implements DialogInterface.OnClickListener {
	public LogoutCancelListener(MySetActivity<?> activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
