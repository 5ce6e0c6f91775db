package com.telrivo.android.my;

/** AccountBindActivity's Tencent authorisation (see BindAuthListener). */
public class TencentAuthListener extends BindAuthListener {
	public TencentAuthListener(AccountBindActivity activity) {
		super(activity);
	}
}
