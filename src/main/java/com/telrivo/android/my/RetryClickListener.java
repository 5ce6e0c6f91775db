package com.telrivo.android.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The footer's "网络异常,点击重试!": clears the tip, shows the footer's spinner and asks FriendsFunsActivity for the failed page once more. */
public class RetryClickListener extends com.telrivo.android.RetryClickListener {
	public RetryClickListener(Object callback, TextView tipView, View footView) {
		super(tipView, footView, "", com.telrivo.android.R.id.footer_bar);
	}

	@Override
	protected void retry(Context screen) {
		((FriendsFunsActivity) screen).loadData(false, false, false);
	}
}
