package com.telrivo.android.my;

/** AccountBindActivity's Sina authorisation (see BindAuthListener). */
public class SinaAuthListener extends BindAuthListener {
	public SinaAuthListener(AccountBindActivity activity) {
		super(activity);
	}
}
