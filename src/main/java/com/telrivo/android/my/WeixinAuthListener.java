package com.telrivo.android.my;

/** AccountBindActivity's Weixin authorisation (see BindAuthListener). */
public class WeixinAuthListener extends BindAuthListener {
	public WeixinAuthListener(AccountBindActivity activity) {
		super(activity);
	}
}
