package com.telrivo.android.my;

/** AccountBindActivity's Renren authorisation (see BindAuthListener). */
public class RenrenAuthListener extends BindAuthListener {
	public RenrenAuthListener(AccountBindActivity activity) {
		super(activity);
	}
}
