package com.telrivo.android.my;

/** AccountBindActivity's Qq authorisation (see BindAuthListener). */
public class QqAuthListener extends BindAuthListener {
	public QqAuthListener(AccountBindActivity activity) {
		super(activity);
	}
}
