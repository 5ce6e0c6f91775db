package com.telrivo.android;

/** SettingActivity's log-out dialog: no closes it. */
public class LogoutCancelListener extends ClearCacheCancelListener {
	public LogoutCancelListener(SettingActivity activity) {
		super(activity);
	}
}
