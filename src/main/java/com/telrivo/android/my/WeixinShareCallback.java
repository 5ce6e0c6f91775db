package com.telrivo.android.my;

/** The end of FindFriendsActivity's invitation shared to WeChat: says how it went. */
public class WeixinShareCallback extends QqShareCallback {
	public WeixinShareCallback(FindFriendsActivity activity) {
		super(activity);
	}
}
