package com.telrivo.android.my;

import android.os.Handler;

/** ChangeInfoActivity's handler: its name-check and retry messages are dropped when the page goes. */
public class UpdateHandler extends Handler {
	public UpdateHandler(ChangeInfoActivity activity) {
	}
}
