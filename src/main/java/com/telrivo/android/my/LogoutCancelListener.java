package com.telrivo.android.my;

import com.telrivo.android.ClearCacheCancelListener;

/** Keeps the user signed in. */
public class LogoutCancelListener extends ClearCacheCancelListener {
	public LogoutCancelListener(MySetActivity<?> activity) {
		super(activity);
	}
}
